/*
 * When the movie-streams request fails, the splash chain still sets the movieStreams load flag and
 * moves on to series categories. This is the same path as a success, but without storing data.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, movie streams failed: go on with the series categories.
 */
public final class MovieStreamsErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public MovieStreamsErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SplashActivity.enableLoadFlag("movieStreams");
        SplashActivity.loadSeriesCategories(activity);
    }
}
