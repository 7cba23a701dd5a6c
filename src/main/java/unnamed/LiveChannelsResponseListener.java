/*
 * Stores the live categories answer through the splash activity, then picks the chain's next
 * request from the load-each setting.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, live categories arrived: store them, go on with the live streams (on-demand: the movie categories).
 */
public final class LiveChannelsResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public LiveChannelsResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The answer is stored first, so the categories are in place before the next request is
        // sent.
        activity.handleLoadedData("liveCategories", response);
        // This is the same branch as LiveChannelsErrorListener: load-each goes to movie
        // categories, otherwise to live streams.
        if (SettingsPrefs.provider.settingsFor(activity).isLoadEachEnabled()) {
            SplashActivity.loadMovieCategories(activity);
        } else {
            SplashActivity.loadLiveStreams(activity);
        }
    }
}
