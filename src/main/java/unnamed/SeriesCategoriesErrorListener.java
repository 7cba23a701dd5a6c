/*
 * The branch reads the load-each setting from SettingsPrefs when the error arrives, so a failed
 * category request never stops the splash chain. Unlike the success listener, nothing is passed to
 * handleLoadedData.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, series categories failed: go on with the series (on-demand: the latest movies).
 */
public final class SeriesCategoriesErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public SeriesCategoriesErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (SettingsPrefs.provider.settingsFor(activity).isLoadEachEnabled()) {
            SplashActivity.loadLatestMovies(activity);
        } else {
            SplashActivity.loadSeriesStreams(activity);
        }
    }
}
