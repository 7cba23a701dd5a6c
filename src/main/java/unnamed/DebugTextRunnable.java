/*
 * Runnable posted to put a debug string on the live player's overlay. Only kind 0 does anything;
 * any other kind returns without touching the activity.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Kind 0: shows the debug text on the live player's overlay.
 */
public final class DebugTextRunnable implements Runnable {
    public final ChannelLiveActivity activity;
    public final String text;
    public final int kind;

    public DebugTextRunnable(ChannelLiveActivity activity, String text, int kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The overlay view may not exist at this point, so a missing one is skipped
                // instead of being written to.
                if (activity.debugOverlay != null) {
                    activity.debugOverlay.setText(text);
                }
                return;
            default:
                return;
        }
    }
}
