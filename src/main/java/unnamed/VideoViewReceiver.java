/*
 * Lets other parts of the app play or pause the catch-up player through "media_control"
 * broadcasts. It holds the activity and reads activity.player each time a broadcast arrives, so it
 * acts on whatever player the activity has at that moment.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvanor.player.Activities.VideoViewActivity;

/**
 * "media_control" broadcasts for the catch-up player: control_type 1 plays, 2 pauses, and a
 * broadcast without a type (another player is starting on the single connection) pauses too.
 */
public final class VideoViewReceiver extends BroadcastReceiver {
    public final VideoViewActivity activity;

    public VideoViewReceiver(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and so is any broadcast that arrives while activity.player is
        // null.
        if (intent == null || !"media_control".equals(intent.getAction()) || activity.player == null) {
            return;
        }
        // Only control_type 1 plays; any other value pauses, including a missing extra, which
        // reads as 0.
        if (intent.getIntExtra("control_type", 0) == 1) {
            activity.player.play();
        } else {
            activity.player.pause();
        }
    }
}
