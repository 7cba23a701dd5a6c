// Stand-in for the WireGuard tunnel library's Tunnel interface (library not served).
package com.wireguard.android.backend;

public interface Tunnel {
    enum State { DOWN, TOGGLE, UP }

    String getName();

    void onStateChange(State newState);
}
