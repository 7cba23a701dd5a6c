/*
 * One BroadcastReceiver whose kind decides which broadcast it serves on the live screen. Each
 * instance handles a single job and acts on the activity's dialog, its players and its
 * picture-in-picture action. Play and pause go to the static ExoPlayer when there is one, and to
 * the VLC engine otherwise.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.R;

/**
 * Broadcast receivers of the live screen. Kind 0: connectivity changes update the no-connection
 * dialog. Kind 1: the picture-in-picture play (control_type 1) and pause (2) actions. Kind 2: the
 * "closeNoInternetActivity" broadcast closes the no-connection dialog.
 */
public final class LiveScreenReceiver extends BroadcastReceiver {
    public final ChannelLiveActivity activity;
    public final int kind;

    public LiveScreenReceiver(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                // A missing ConnectivityManager or active network counts as disconnected.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
                boolean connected = info != null && info.isConnected();
                // When connected, the dialog shows connectingText and the flag true; otherwise it
                // shows noInternetText.
                activity.updateNoInternetDialog(connected ? activity.connectingText : activity.noInternetText, connected);
                return;
            }
            case 1: {
                // Only the "media_control" action is acted on; a null intent or any other action
                // is ignored.
                if (intent == null || !"media_control".equals(intent.getAction())) {
                    return;
                }
                // A missing extra reads as 0 and matches neither branch, so nothing changes.
                int control = intent.getIntExtra("control_type", 0);
                if (control == 1) {
                    if (ChannelLiveActivity.player != null) {
                        ChannelLiveActivity.player.play();
                    } else if (activity.vlcEngine != null) {
                        activity.vlcEngine.play();
                    }
                    // After playing, the action is switched to pause (2), so the next tap in
                    // picture-in-picture pauses.
                    activity.updatePipAction(com.google.android.exoplayer2.ui.R.drawable.exo_styled_controls_pause,
                            R.string.exo_controls_pause_description, 2, 2);
                } else if (control == 2) {
                    if (ChannelLiveActivity.player != null) {
                        ChannelLiveActivity.player.pause();
                    } else if (activity.vlcEngine != null) {
                        activity.vlcEngine.pause();
                    }
                    // After pausing, the action is switched back to play (1).
                    activity.updatePipAction(R.drawable.ic_play_arrow_24dp, R.string.exo_controls_play_description, 1, 1);
                }
                return;
            }
            case 2:
                // Dismissing only a dialog that is showing makes repeated broadcasts harmless.
                if (activity.noInternetDialog != null && activity.noInternetDialog.isShowing()) {
                    activity.noInternetDialog.dismiss();
                }
                return;
            default:
                return;
        }
    }
}
