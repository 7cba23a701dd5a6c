/*
 * Broadcast receiver that plays or pauses whichever player the PlayerActivity currently holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvanor.player.CustomPlayerUI.PlayerActivity;

/**
 * "media_control" broadcasts for the movie and series player: control_type 1 plays, 2 pauses, and
 * a broadcast without a type (another player is starting on the single connection) pauses too.
 */
public final class PlayerReceiver extends BroadcastReceiver {
    public final PlayerActivity activity;

    public PlayerReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, or an intent with any other action, is ignored.
        if (intent == null || !"media_control".equals(intent.getAction())) {
            return;
        }
        // Any value other than 1, for example 3, also pauses, because the extra defaults to 0 and
        // only 1 is tested.
        boolean play = intent.getIntExtra("control_type", 0) == 1;
        // The static ExoPlayer takes priority; the activity's VLC player is used only when no
        // ExoPlayer exists, and if neither exists nothing happens.
        if (PlayerActivity.exoPlayer != null) {
            if (play) {
                PlayerActivity.exoPlayer.play();
            } else {
                PlayerActivity.exoPlayer.pause();
            }
        } else if (activity.vlcPlayer != null) {
            if (play) {
                activity.vlcPlayer.play();
            } else {
                activity.vlcPlayer.pause();
            }
        }
    }
}
