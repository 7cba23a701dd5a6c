/*
 * The response text goes to handleLoadedData under the key seriesCategories before the next
 * request starts. The load-each setting is then read to pick the next step, the same branch the
 * error listener takes.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, series categories arrived: store them, go on with the series (on-demand: the latest movies).
 */
public final class SeriesCategoriesResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public SeriesCategoriesResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.handleLoadedData("seriesCategories", response);
        if (SettingsPrefs.provider.settingsFor(activity).isLoadEachEnabled()) {
            SplashActivity.loadLatestMovies(activity);
        } else {
            SplashActivity.loadSeriesStreams(activity);
        }
    }
}
