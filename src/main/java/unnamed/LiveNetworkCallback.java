/*
 * Turns default-network availability changes into updates of the live screen's no-connection
 * dialog, passing true when a network appears and false when one is lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Kind 1: the live screen's default-network callback; a network coming or going updates the
 * no-connection dialog on the main thread.
 */
public final class LiveNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final ChannelLiveActivity activity;

    public LiveNetworkCallback(int kind, ChannelLiveActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        post(true);
    }

    @Override
    public void onLost(Network network) {
        post(false);
    }

    private void post(final boolean connected) {
        switch (kind) {
            case 1:
                // These callbacks may arrive off the main thread, so the dialog update is posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new network shows the connecting text with connected true, and a lost
                        // one shows the no-internet text with false. Kinds other than 1 do
                        // nothing.
                        activity.updateNoInternetDialog(connected ? activity.connectingText : activity.noInternetText,
                                connected);
                    }
                });
                return;
            default:
                return;
        }
    }
}
