/*
 * Shows a temporary message on a player view through StyledPlayerView's custom error message line,
 * and clears it after a delay posted on the same view.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Short notices on a player view (resize mode, scale): shown in the view's message line and
 * cleared after a while.
 */
public final class UiUtils {

    /** Shows a short message on the player view for one second. */
    public static void showMessage(View playerView, String message) {
        showTimedMessage(playerView, message, 1000L);
    }

    /** Shows a message on the player view and clears it after the given time. */
    public static void showTimedMessage(View playerView, String message, long durationMs) {
        // Views of any other type get no message.
        if (!(playerView instanceof StyledPlayerView)) {
            return;
        }
        final StyledPlayerView view = (StyledPlayerView) playerView;
        view.setCustomErrorMessage(message);
        // Each call posts its own clear, which sets the message to null whatever is showing when
        // the delay ends.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setCustomErrorMessage(null);
            }
        }, durationMs);
    }
}
