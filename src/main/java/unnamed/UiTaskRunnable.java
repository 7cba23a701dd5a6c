/*
 * Applies a VLC event to the live channel screen by kind. The holder's target must be a
 * ChannelLiveActivity, or the cast throws.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * A VLC engine event for the live screen, run on its UI thread: kind 0 the stream ended (the
 * loader is hidden), kind 1 playback runs (loader, overlay and error hidden, retries reset).
 */
public final class UiTaskRunnable implements Runnable {
    public final RequestHolder holder;
    public final int kind;

    public UiTaskRunnable(RequestHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        ChannelLiveActivity activity = (ChannelLiveActivity) holder.target;
        switch (kind) {
            case 0:
                activity.setLoadingVisible(false);
                return;
            // Any kind other than 0 counts as playing. Resetting retryCount and firstLoad lets a
            // later failure start retrying from zero.
            default:
                activity.setLoadingVisible(false);
                activity.hideLoadingOverlay();
                activity.retryCount = 0;
                activity.firstLoad = false;
                // The error layout may not exist yet, hence the null check.
                if (activity.errorLayout != null) {
                    activity.errorLayout.setVisibility(View.GONE);
                }
                return;
        }
    }
}
