/*
 * Handles a successful live-stream reply during the splash's one-by-one load: it stores the reply,
 * flags the step done, then starts the movie-category load.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, live streams arrived: store them, go on with the movie categories.
 */
public final class LiveStreamsResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public LiveStreamsResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // This call is not wrapped in a try, so an exception here propagates and the flag and
        // movie-category load below are not reached.
        activity.handleLoadedData("liveStreams", response);
        SplashActivity.enableLoadFlag("liveStreams");
        SplashActivity.loadMovieCategories(activity);
    }
}
