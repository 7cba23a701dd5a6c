/*
 * Handles the success response of one request in a batch run in parallel, and joins the batch
 * through a shared counter. Every listener in the batch shares the same pending AtomicInteger and
 * onAllDone runnable. Each response first does its own work by kind, then decrements the counter,
 * and the response that takes the counter to zero runs the completion once. The splash kind parses
 * the latest movie or series lists into AppState and the preferences, or passes other types to the
 * activity; the map kind just records the raw body under its type.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Success listener of one of several parallel requests. 1: splash content → parse and store it.
 * 2: splash config → keep the body under its data type. Both then count the request as done and
 * run the completion when it was the last one.
 */
public final class ParallelResponseListener implements Response.Listener<String> {

    public final Object target;
    public final String type;
    /**
     * Must start at the number of requests in the batch: with 3 requests, the third response to
     * arrive brings it to 0, whatever the order of arrival.
     */
    public final AtomicInteger pending;
    public final Runnable onAllDone;
    public final int kind;

    public ParallelResponseListener(Object target, String type, AtomicInteger pending, Runnable onAllDone, int kind) {
        this.target = target;
        this.type = type;
        this.pending = pending;
        this.onAllDone = onAllDone;
        this.kind = kind;
    }

    @Override
    public void onResponse(String response) {
        switch (kind) {
            case 1: {
                SplashActivity activity = (SplashActivity) target;
                // A failure while handling the body is logged and not rethrown, so the load flag
                // below is still set and the counter is still decremented, and the batch can still
                // complete.
                try {
                    if (type.equals("latestMovieStreams") || type.equals("latestSeriesStreams")) {
                        storeLatest(activity, type, response);
                    } else {
                        activity.handleLoadedData(type, response);
                    }
                } catch (Exception e) {
                    ConfigHelper.logError(e, ConfigHelper.buildMessage("Error handling ", type, ": "), "SplashActivity");
                }
                SplashActivity.enableLoadFlag(type);
                break;
            }
            case 2:
                ((Map) target).put(type, response);
                break;
        }
        // Reached by every kind, including kinds other than 1 and 2, which do no work of their
        // own; decrementAndGet ensures exactly one listener sees 0.
        if (pending.decrementAndGet() == 0) onAllDone.run();
    }

    /**
     * The latest movies or series of the provider (get_vod_latest / get_series_latest) become the
     * dashboard's latest lists and counts.
     */
    public static void storeLatest(SplashActivity activity, String type, String response) {
        // An empty or missing body returns at once and leaves the previous lists and counts
        // untouched.
        if (response == null || response.isEmpty()) return;
        if (type.equals("latestMovieStreams")) {
            ArrayList latestMovies;
            try {
                latestMovies = MovieStreamActivity.parseStreams(null, response);
            } catch (Exception e) {
                // A body that cannot be parsed stores an empty list, so the saved count becomes
                // "0".
                latestMovies = new ArrayList();
            }
            AppState.allData.setLatestMovieStreamsGetterSetters(latestMovies);
            // The count is stored as a string; for example, 12 movies are saved as "12".
            activity.getPrefsEditor().putString("latestMoviesCount", "" + latestMovies.size()).apply();
        } else {
            List<SeriesStreamsGetterSetter> latestSeries = parseSeries(response);
            AppState.allData.setLatestSeriesStreamsGetterSetters(latestSeries);
            activity.getPrefsEditor().putString("latestSeriesCount", "" + latestSeries.size()).apply();
        }
    }

    public static List<SeriesStreamsGetterSetter> parseSeries(String response) {
        ArrayList<SeriesStreamsGetterSetter> list = new ArrayList<>();
        try {
            JSONArray items = new JSONArray(response);
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                // backdrop_path may arrive as a JSON array, which is kept as its JSON text, or as
                // a plain value, which is kept as a string, with "" when the key is absent.
                String backdrop = o.optJSONArray("backdrop_path") != null
                        ? o.optJSONArray("backdrop_path").toString() : o.optString("backdrop_path", "");
                list.add(new SeriesStreamsGetterSetter(o.optInt("num"), o.optString("name"), o.optInt("series_id"),
                        o.optString("cover"), o.optString("plot"), o.optString("cast"), o.optString("director"),
                        o.optString("genre"), o.optString("releaseDate"), o.optString("last_modified"),
                        o.optString("rating"), o.optString("rating_5based"), backdrop, o.optString("youtube_trailer"),
                        o.optString("episode_run_time"), o.optInt("category_id")));
            }
        } catch (Exception e) {
            // The exception is logged and the list parsed so far is returned, so the items before
            // a bad entry are kept.
            ConfigHelper.logError(e, new StringBuilder("Error parsing latest series: "), "SplashActivity");
        }
        return list;
    }
}
