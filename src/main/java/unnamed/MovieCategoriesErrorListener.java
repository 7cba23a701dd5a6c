/*
 * Keeps the splash loading chain moving after a failed movie-category request. It routes exactly
 * as MovieCategoriesResponseListener does, but stores nothing.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SplashActivity;

/**
 * One-by-one load, movie categories failed: go on with the movie streams (on-demand: the series categories).
 */
public final class MovieCategoriesErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public MovieCategoriesErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With load-each enabled, the movie-streams request is skipped and the chain goes straight
        // to series categories.
        if (SettingsPrefs.provider.settingsFor(activity).isLoadEachEnabled()) {
            SplashActivity.loadSeriesCategories(activity);
        } else {
            SplashActivity.loadMovieStreams(activity);
        }
    }
}
