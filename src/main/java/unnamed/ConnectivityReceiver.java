/*
 * Broadcast receiver that checks the active network on each broadcast. It hands the EPG sources
 * screen a message and a connected flag for its no-Wi-Fi dialog. Every kind runs the same branch,
 * so the kind value doesn't change what happens.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvanor.player.Activities.EpgSourcesActivity;

/**
 * Kind 4: network changes on the EPG sources screen. Without a connection the no-Wi-Fi dialog
 * asks the user to check it; once connected it reads "connecting" and closes itself.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final int kind;
    public final EpgSourcesActivity activity;

    public ConnectivityReceiver(int kind, EpgSourcesActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 4:
            default:
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing ConnectivityManager counts as no network. getActiveNetworkInfo returns
                // null when there is no default network.
                NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
                // isConnected needs a link that can pass data now, so a network still being set up
                // gets the check-connection message.
                boolean connected = info != null && info.isConnected();
                if (connected) {
                    activity.updateNoWifiDialog(activity.connectingMessage, true);
                } else {
                    activity.updateNoWifiDialog(activity.checkConnectionMessage, false);
                }
                return;
        }
    }
}
