/*
 * Success step of the splash chain: the body goes to the activity under the key movieStreams
 * before the load flag is set and series categories are requested.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, movie streams arrived: store them, go on with the series categories.
 */
public final class MovieStreamsResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public MovieStreamsResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.handleLoadedData("movieStreams", response);
        SplashActivity.enableLoadFlag("movieStreams");
        SplashActivity.loadSeriesCategories(activity);
    }
}
