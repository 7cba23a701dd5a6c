/*
 * Stateless helpers used by the player screens. The URI checks tell local content that can be
 * opened apart from network streams, and getFileName gives a display name for either kind.
 * formatMillis renders positions as text. adjustVolume and setButtonEnabled update the player
 * controls.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import com.valvanor.player.PlayerVlcSky.CustomStyledPlayerViewSky;
import com.valvanor.player.R;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * Small helpers of the player screens: media checks, file names, time text, volume keys and
 * button states.
 */
public final class PlayerUtils {

    /** True for a local file or content URI that can be opened. */
    public static boolean isContentAvailable(Context context, Uri uri) {
        // Only the file and content schemes can succeed; http, or any other scheme, returns false.
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            // A file URI with no path, or whose file does not exist, is unavailable.
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        if ("content".equals(scheme)) {
            try {
                // Opening a stream shows the provider can serve the URI. The stream is closed at
                // once, and an exception or a null stream means the content is unavailable.
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    in.close();
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /** True for a network stream URI. */
    public static boolean isStreamUri(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        // Lowercased with the root locale, so "HTTPS" or "Rtsp" match the same way as their
        // lower-case forms.
        scheme = scheme.toLowerCase(Locale.ROOT);
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("rtmp") || scheme.equals("rtsp")
                || scheme.equals("udp") || scheme.equals("rtp");
    }

    /** Enables or disables a control button; a disabled one is dimmed. */
    public static void setButtonEnabled(Context context, View button, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
        // A disabled button is drawn at 40% opacity.
        button.setAlpha(enabled ? 1.0F : 0.4F);
    }

    public static String getFileName(Context context, Uri uri) {
        String name = null;
        // Only content URIs are queried for a display name. A failed query is swallowed, and the
        // cursor is closed in every case.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (Exception ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null) {
            // Used for file URIs, or when the provider gives no name; the result can still be null
            // for a URI with no path segments.
            name = uri.getLastPathSegment();
        }
        return name;
    }

    /** "m:ss", or "h:mm:ss" from one hour, of the absolute value. */
    public static String formatMillis(long millis) {
        // The sign is dropped, so -65000 is formatted as "1:05".
        long totalSeconds = Math.abs(millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        // For example, 3725000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds and the
        // text "1:02:05"; 65000 ms gives "1:05".
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Raises or lowers the media volume by one step and shows the new level on the player view.
     * The caller hides it again with the view's volumeHideRunnable.
     */
    public static void adjustVolume(AudioManager audioManager, CustomStyledPlayerViewSky playerView, boolean up,
                                    boolean firstPress) {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Moves one step up or down, clamped to the stream's range: pressing up at 15 of 15 stays
        // at 15, and pressing down at 0 stays at 0.
        int volume = Math.max(0, Math.min(max, current + (up ? 1 : -1)));
        // Flags 0 sets the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        if (playerView != null) {
            playerView.setHighlight(firstPress);
            // The level is shown in the view's message slot, with the new volume and the maximum
            // passed as format arguments.
            playerView.setCustomErrorMessage(
                    playerView.getContext().getString(R.string.player_volume_level, volume, max));
        }
    }
}
