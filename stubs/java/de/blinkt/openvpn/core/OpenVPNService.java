// Stand-in for the ics-openvpn library's OpenVPNService (not on Maven Central): no tunnel runs, so
// the status only goes back to "no process".
package de.blinkt.openvpn.core;

public class OpenVPNService {

    /** When true the VPN service shows no connection toasts. */
    public static volatile boolean suppressToast;

    /** The connection status: "NOPROCESS" after a reset. */
    public static volatile String status = "NOPROCESS";

    public static void setDefaultStatus() {
        status = "NOPROCESS";
    }
}
