/*
 * Sizes the details page's progress bar to match a watched fraction, reading the play card's width
 * at the moment it runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.valvanor.player.Activities.MovieDetailActivity;

/**
 * Shows the watched share on the details page's play card: the bar gets that share of the card's
 * width, over its full-width background.
 */
public final class WatchProgressRunnable implements Runnable {
    public final MovieDetailActivity activity;
    public final float progress;

    public WatchProgressRunnable(MovieDetailActivity activity, float progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Read when the task runs, not when it is built; if the card is not laid out yet its width
        // is 0 and the bar is 1 px.
        int width = activity.playCard.getWidth();
        activity.watchNowProgressBg.setVisibility(View.VISIBLE);
        activity.watchNowProgress.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = activity.watchNowProgress.getLayoutParams();
        // A 400 px card at 0.25 gives 100 px, at 1.5 it is capped at 400 px, and at 0 or below it
        // stays at 1 px so the bar still shows.
        params.width = Math.max(1, (int) (width * Math.min(1f, progress)));
        activity.watchNowProgress.setLayoutParams(params);
    }
}
