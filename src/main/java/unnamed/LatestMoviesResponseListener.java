/*
 * Saves the latest-movies response under latestMovieStreams, then starts the latest-series
 * request, so the movies are stored before the next step begins.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load (on-demand), latest movies arrived: store them, go on with the latest series.
 */
public final class LatestMoviesResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public LatestMoviesResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ParallelResponseListener.storeLatest(activity, "latestMovieStreams", response);
        SplashActivity.loadLatestSeries(activity);
    }
}
