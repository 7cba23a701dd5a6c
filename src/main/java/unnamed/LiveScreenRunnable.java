/*
 * Runnables for the live screen, chosen by kind. Kind 1 posts itself again on loadingHandler every
 * 500 ms and stops on its own once the loading overlay is hidden or missing. It reads byte counts
 * and buffer levels from whichever engine is active and from the activity's loadedBytes and
 * loadStartTime, and writes the results into the overlay's two labels.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.R;

import java.util.Locale;

/**
 * Runnables of the live screen. Kind 0 closes the no-connection dialog. Kind 1 is the loading
 * overlay's ticker: every half second it shows the download speed since the overlay appeared and
 * the buffered amount, while the overlay is visible.
 */
public final class LiveScreenRunnable implements Runnable {
    public final ChannelLiveActivity activity;
    public final int kind;

    public LiveScreenRunnable(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (activity.noInternetDialog != null && activity.noInternetDialog.isShowing()) {
                    activity.noInternetDialog.dismiss();
                }
                return;
            case 1: {
                // A run that finds the overlay hidden does not post itself again, which ends the
                // loop.
                if (activity.loadingOverlay == null || activity.loadingOverlay.getVisibility() != View.VISIBLE) {
                    return;
                }
                // loadedBytes is the default count; the VLC engine's own network count replaces it
                // when it is positive.
                long bytes = activity.loadedBytes.get();
                int bufferPercent = -1;
                if (activity.vlcEngine != null) {
                    long read = activity.vlcEngine.getNetworkBytesRead();
                    if (read > 0) {
                        bytes = read;
                    }
                    bufferPercent = activity.vlcEngine.getBufferingPercent();
                } else if (ChannelLiveActivity.player != null) {
                    bufferPercent = ChannelLiveActivity.player.getBufferedPercentage();
                }
                // Elapsed time in milliseconds, at least 1, so that the division below can never
                // be by zero.
                long elapsed = Math.max(1L, System.currentTimeMillis() - activity.loadStartTime);
                // Bits per millisecond equal kilobits per second. For example, 1,250,000 bytes in
                // 5,000 ms give 2,000 kbps, shown as "2.0 Mbps"; 600 kbps would be shown as "600
                // kbps".
                double kbps = bytes * 8.0 / elapsed;
                if (activity.loadingSpeed != null) {
                    activity.loadingSpeed.setText(activity.getString(R.string.loading_speed,
                            kbps >= 1000.0 ? String.format(Locale.US, "%.1f Mbps", kbps / 1000.0)
                                    : String.format(Locale.US, "%.0f kbps", kbps)));
                }
                if (activity.loadingBuffer != null) {
                    activity.loadingBuffer.setText(activity.getString(R.string.loading_buffer,
                            bufferPercent < 0 ? "-" : bufferPercent + "%"));
                }
                if (activity.loadingHandler != null) {
                    // The loop continues only while loadingHandler exists.
                    activity.loadingHandler.postDelayed(this, 500L);
                }
                return;
            }
            default:
                return;
        }
    }
}
