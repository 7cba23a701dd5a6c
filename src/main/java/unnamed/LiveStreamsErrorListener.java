/*
 * Handles a failed live-stream request in one of two modes, chosen by the constructor used. For
 * the splash, it marks the live-stream step done and moves on to the movie categories. For the
 * catch-up screen, it only redraws the channel list.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, live streams failed: mark them done and go on with the movie categories.
 */
public final class LiveStreamsErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public LiveStreamsErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    /** Catch-up screen, one category's channels failed: the list shows none. */
    public CatchUpActivity catchUp;

    public LiveStreamsErrorListener(CatchUpActivity catchUp) {
        this.activity = null;
        this.catchUp = catchUp;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Catch-up mode returns here before touching the splash, because the activity field is
        // null in this mode.
        if (catchUp != null) {
            catchUp.refreshStreamList();
            return;
        }
        SplashActivity.enableLoadFlag("liveStreams");
        SplashActivity.loadMovieCategories(activity);
    }
}
