/*
 * Volley success callback in the splash loading chain: it hands the movie-category body to the
 * activity under the key movieCategories, then starts the next request.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, movie categories arrived: store them, go on with the movie streams (on-demand: the series categories).
 */
public final class MovieCategoriesResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public MovieCategoriesResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // The data is stored before the next request starts, so it is in place whichever branch
        // runs.
        activity.handleLoadedData("movieCategories", response);
        if (SettingsPrefs.provider.settingsFor(activity).isLoadEachEnabled()) {
            SplashActivity.loadSeriesCategories(activity);
        } else {
            SplashActivity.loadMovieStreams(activity);
        }
    }
}
