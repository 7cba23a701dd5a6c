/*
 * Two halves of a start-up cache. saveSnapshot writes the category, latest and movie lists through
 * CacheStore on a background executor. On a later start, run reads them back under the same names
 * into a fresh AllData. run reports through a SplashRunnable posted to the UI thread: kind 6 on
 * success, kind 9 when the live categories are not a List or any step throws. On success it
 * publishes AppState.allData, replaces AppState.cache and marks all four stream groups as loaded,
 * so later screens skip fetching them.
 */
package unnamed;

import android.content.Context;

import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.GetterSetter.AllData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Later start: restores the lists saved after the last full load from the cache files, then opens
 * the dashboard. Runs on a background thread. A missing or unreadable cache reloads everything.
 */
public final class PrefetchRunnable implements Runnable {

    public final SplashActivity activity;
    /**
     * When true, the live and series stream lists and the live EPG map are not restored; they stay
     * as a new AllData leaves them.
     */
    public final boolean onDemandMode;

    public PrefetchRunnable(SplashActivity activity, boolean onDemandMode) {
        this.activity = activity;
        this.onDemandMode = onDemandMode;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        try {
            Object liveCategories = CacheStore.load(context, "liveCategories");
            // The live categories act as the marker for a snapshot. If they are absent or stored
            // as something other than a List, kind 9 is posted and nothing is published.
            if (!(liveCategories instanceof List)) {
                activity.runOnUiThread(new SplashRunnable(activity, 9));
                return;
            }
            AllData data = new AllData();
            data.setLiveCategoryGetterSetters((List) liveCategories);
            data.setHLiveCategoryGetterSetters(listOf(context, "hLiveCategories"));
            data.setMovieCategoryGetterSetters(listOf(context, "movieCategories"));
            data.setHMovieCategoryGetterSetters(listOf(context, "hMovieCategories"));
            data.setSeriesCategoryGetterSetters(listOf(context, "seriesCategories"));
            data.setHSeriesCategoryGetterSetters(listOf(context, "hSeriesCategories"));
            data.setLatestMovieStreamsGetterSetters(listOf(context, "latestMovies"));
            data.setLatestSeriesStreamsGetterSetters(listOf(context, "latestSeries"));
            data.setMovieStreamsGetterSetters(listOf(context, "movieStreams"));
            // Stream and EPG caches exist only for what the last at-once load fetched.
            if (!onDemandMode) {
                data.setLiveStreamGetterSetters(listOf(context, "liveStreams"));
                data.setSeriesStreamsGetterSetters(listOf(context, "seriesStreams"));
                Object epg = CacheStore.load(context, "liveEpg");
                if (epg instanceof Map) data.setFullLiveEpgMap((Map) epg);
            }
            AppState.allData = data;
            AppState.cache = new HashMap<>();
            // The loaded flags are set in on-demand mode too, where the stream lists were not read
            // from cache.
            AppState.liveStreamsLoaded = true;
            AppState.movieStreamsLoaded = true;
            AppState.seriesStreamsLoaded = true;
            AppState.liveEpgLoaded = true;
            activity.runOnUiThread(new SplashRunnable(activity, 6));
        } catch (Exception e) {
            activity.runOnUiThread(new SplashRunnable(activity, 9));
        }
    }

    /**
     * A missing or non-List entry becomes an empty list, so one lost cache file empties that list
     * instead of failing the whole restore.
     */
    public static List listOf(Context context, String name) {
        Object value = CacheStore.load(context, name);
        return value instanceof List ? (List) value : new ArrayList();
    }

    /**
     * Saves the lists a later start restores (the stream and EPG lists are saved by the splash as
     * they load). Runs in the background; a list that cannot be saved is left out.
     */
    public static void saveSnapshot(final Context context) {
        // The AllData reference is read now, on the caller's thread. The background task saves
        // from that object even if AppState.allData is replaced meanwhile.
        final AllData data = AppState.allData;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                save(context, "liveCategories", data.getLiveCategoryGetterSetters(context));
                save(context, "hLiveCategories", data.getHLiveCategoryGetterSetters(context));
                save(context, "movieCategories", data.getMovieCategoryGetterSetters(context));
                save(context, "hMovieCategories", data.getHMovieCategoryGetterSetters(context));
                save(context, "seriesCategories", data.getSeriesCategoryGetterSetters(context));
                save(context, "hSeriesCategories", data.getHSeriesCategoryGetterSetters(context));
                save(context, "latestMovies", data.getLatestMovieStreamsGetterSetters());
                save(context, "latestSeries", data.getLatestSeriesStreamsGetterSetters());
                save(context, "movieStreams", data.getMovieStreamsGetterSetters());
            }
        });
    }

    public static void save(Context context, String name, List list) {
        try {
            // A null list is saved as an empty one. The new ArrayList gives CacheStore a list
            // separate from the one AllData holds.
            CacheStore.save(context, name, new ArrayList(list == null ? new ArrayList() : list));
        } catch (Exception e) {
            ConfigHelper.logError(e, ConfigHelper.buildMessage("Error saving ", name, ": "), "PrefetchRunnable");
        }
    }
}
