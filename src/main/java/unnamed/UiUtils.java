package unnamed;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * View helpers shared by the player and list screens.
 */
public final class UiUtils {

    /** True when the VLC engine's library can be loaded. */
    public static boolean isVlcAvailable() {
        try {
            Class.forName("org.videolan.libvlc.LibVLC");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Shows the chosen category row and brings the channel list back to its top. */
    public static void scrollLists(RecyclerView categoryList, RecyclerView streamList, int position) {
        if (categoryList != null && position >= 0) {
            categoryList.scrollToPosition(position);
        }
        if (streamList != null) {
            streamList.scrollToPosition(0);
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Shows a short message on the player view for one second. */
    public static void showMessage(View playerView, String message) {
        showTimedMessage(playerView, message, 1000L);
    }

    /** Shows a message on the player view and clears it after the given time. */
    public static void showTimedMessage(View playerView, String message, long durationMs) {
        if (!(playerView instanceof StyledPlayerView)) {
            return;
        }
        final StyledPlayerView view = (StyledPlayerView) playerView;
        view.setCustomErrorMessage(message);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setCustomErrorMessage(null);
            }
        }, durationMs);
    }
}
