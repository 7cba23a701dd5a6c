/*
 * Ends the chain after a failed latest-series request by running SplashRunnable kind 7 directly on
 * this thread, with nothing stored.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load (on-demand), latest series failed; the load is done, open the dashboard.
 */
public final class LatestSeriesErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public LatestSeriesErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        new SplashRunnable(activity, 7).run();
    }
}
