package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, live streams failed: mark them done and go on with the movie categories.
 */
public final class LiveStreamsErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public LiveStreamsErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SplashActivity.enableLoadFlag("liveStreams");
        SplashActivity.loadMovieCategories(activity);
    }
}
