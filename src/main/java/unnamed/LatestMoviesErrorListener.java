/*
 * After a failed latest-movies request, nothing is stored and loading moves on to the latest
 * series, so one failure does not stop the splash sequence.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load (on-demand), latest movies failed: go on with the latest series.
 */
public final class LatestMoviesErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public LatestMoviesErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SplashActivity.loadLatestSeries(activity);
    }
}
