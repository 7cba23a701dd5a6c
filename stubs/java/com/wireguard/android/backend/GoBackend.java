// Stand-in for the WireGuard tunnel library's GoBackend (library and its native code not served):
// no tunnel is made; it keeps which tunnel is up and reports state changes to it.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

public final class GoBackend {

    private static Tunnel current;

    public GoBackend(Context context) {
    }

    public Tunnel.State getState(Tunnel tunnel) {
        return current != null && tunnel != null && current.getName().equals(tunnel.getName()) ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        if (state == Tunnel.State.TOGGLE) {
            state = getState(tunnel) == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        // No VPN permission is asked and no interface is built, unlike the library, which starts
        // the VPN service and the Go tunnel.
        if (state == Tunnel.State.UP) {
            if (config == null) {
                throw new IllegalArgumentException("no configuration");
            }
            if (current != null && current != tunnel) {
                Tunnel previous = current;
                current = null;
                previous.onStateChange(Tunnel.State.DOWN);
            }
            current = tunnel;
        } else if (current == tunnel || (current != null && tunnel != null && current.getName().equals(tunnel.getName()))) {
            current = null;
        }
        tunnel.onStateChange(state);
        return state;
    }
}
