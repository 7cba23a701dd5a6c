/*
 * Saves the response under latestSeriesStreams, then runs SplashRunnable kind 7 synchronously, the
 * same finishing step the error listener takes, so success and failure end alike.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load (on-demand), latest series arrived: store them; the load is done, open the dashboard.
 */
public final class LatestSeriesResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public LatestSeriesResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ParallelResponseListener.storeLatest(activity, "latestSeriesStreams", response);
        new SplashRunnable(activity, 7).run();
    }
}
