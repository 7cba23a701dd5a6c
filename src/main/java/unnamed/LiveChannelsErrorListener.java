/*
 * Chooses the splash chain's next step after the live category request fails. Nothing is stored,
 * and the chain continues just as it does on success.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, live categories failed: go on with the live streams (on-demand: the movie categories).
 */
public final class LiveChannelsErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public LiveChannelsErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With load-each on, the chain skips the live stream list and goes to the movie
        // categories.
        if (SettingsPrefs.provider.settingsFor(activity).isLoadEachEnabled()) {
            SplashActivity.loadMovieCategories(activity);
        } else {
            SplashActivity.loadLiveStreams(activity);
        }
    }
}
