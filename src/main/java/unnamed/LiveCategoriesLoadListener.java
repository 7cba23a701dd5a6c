/*
 * Builds the ordered list of requests that the at-once splash load still needs and hands it to the
 * activity's request chain. Each entry pairs a URL with the key its answer is stored under.
 * Requests are added in a fixed order of live, movies, series and then EPG, so the EPG request
 * always comes last.
 */
package unnamed;

import com.valvanor.player.Activities.SplashActivity;

import java.util.ArrayList;

/**
 * At-once load: runs when the chosen categories are in, then loads the chosen stream lists one by
 * one, the EPG last, and ends on the dashboard.
 */
public final class LiveCategoriesLoadListener implements Runnable {

    public final SplashActivity activity;
    public final boolean loadLive, loadMovies, loadSeries, loadEpg;
    public final String baseUrl;
    public final String authSuffix;

    public LiveCategoriesLoadListener(SplashActivity activity, boolean loadLive, boolean loadMovies, boolean loadSeries,
                                      String baseUrl, String authSuffix, boolean loadEpg) {
        this.activity = activity;
        this.loadLive = loadLive;
        this.loadMovies = loadMovies;
        this.loadSeries = loadSeries;
        this.baseUrl = baseUrl;
        this.authSuffix = authSuffix;
        this.loadEpg = loadEpg;
    }

    @Override
    public void run() {
        // Each element is {url, storage key}. With every flag false the list stays empty and is
        // still handed on.
        ArrayList<String[]> requests = new ArrayList<>();
        if (loadLive)
            requests.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_live_streams", authSuffix), "liveStreams"});
        if (loadMovies)
            requests.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_vod_streams", authSuffix), "movieStreams"});
        if (loadSeries)
            requests.add(new String[]{ConfigHelper.buildUrl(baseUrl, "&action=get_series", authSuffix), "seriesStreams"});
        // The EPG URL is assembled by hand from the activity's base URL and credentials instead of
        // through ConfigHelper.buildUrl.
        if (loadEpg)
            requests.add(new String[]{activity.apiBaseUrl + "/xmltv.php?username=" + activity.username
                    + "&password=" + activity.password + authSuffix, "liveEpg"});
        // The chain starts at index 0, and SplashRunnable kind 8 is handed over as the step to
        // follow the list.
        activity.loadNextRequest(requests, 0, new SplashRunnable(activity, 8));
    }
}
