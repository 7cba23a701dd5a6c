// Stand-in for the ics-openvpn library (simplified "vpnLib" fork) entry point OpenVpnApi: the
// library and its native tunnel can't be had here, so no tunnel is made. It checks the inline
// configuration it is given and records the requested profile as the active one.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

public class OpenVpnApi {

    /** Name of the profile last started, or null when stopped. */
    public static volatile String activeProfile;

    public static void startVpn(Context context, String inlineConfig, String sCountry, String userName, String pw) throws RemoteException {
        if (inlineConfig == null || inlineConfig.trim().isEmpty()) {
            throw new RemoteException("config is empty");
        }
        if (!inlineConfig.contains("remote")) {
            throw new RemoteException("config has no remote");
        }
        activeProfile = sCountry;
        de.blinkt.openvpn.core.OpenVPNService.status = "CONNECTED";
    }

    public static void stopVpn() {
        activeProfile = null;
    }
}
