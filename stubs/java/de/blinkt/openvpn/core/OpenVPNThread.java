// Stand-in for the ics-openvpn library's OpenVPNThread (not on Maven Central): there is no native
// openvpn process here; stop() forgets the profile recorded as started.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.OpenVpnApi;

public class OpenVPNThread {

    public static void stop() {
        OpenVpnApi.activeProfile = null;
    }
}
