/*
 * Starts the VPN screen for a screen code: 2 opens WireGuardActivity, and every other value, not
 * only 1, opens VpnConnectionActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.valvanor.player.vpnFiles.VpnConnectionActivity;
import com.valvanor.player.vpnFiles.WireGuardActivity;

/**
 * Opens the VPN screens: 1 the OpenVPN and proxy profiles, 2 the WireGuard profiles.
 */
public final class Navigator {

    public static void navigate(Context context, int screen) {
        Intent intent;
        switch (screen) {
            case 2:
                intent = new Intent(context, WireGuardActivity.class);
                break;
            default:
                intent = new Intent(context, VpnConnectionActivity.class);
                break;
        }
        context.startActivity(intent);
    }
}
