/*
 * Persists the playlist in two places: each kind's category and stream lists go to serialized
 * files named <kind>Categories and <kind>Streams through CacheStore, while the preferences get the
 * owning username and the counts. It also prepares and tidies the cache folder and offers list
 * helpers that sort series by last_modified, filter live streams by category and gather distinct
 * genres or cast names. The save methods take the context from the CacheStore singleton, so
 * CacheStore.get must have been called with a real context first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvanor.player.GetterSetter.LiveCategoryGetterSetter;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.MovieCategoryGetterSetter;
import com.valvanor.player.GetterSetter.SeriesCategoryGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Writes the loaded playlist to the cache (files/data_cache, through {@link CacheStore}) and to
 * the preferences, and offers the list helpers the screens share.
 */
public final class CacheWriter {

    /** How many series the "latest series" row shows. */
    static final int LATEST_COUNT = 20;

    /** Creates the cache directory files/data_cache. */
    public static void prepare(Context context) {
        CacheStore.cacheDir(context);
    }

    /** Removes empty cache files left by an interrupted write. */
    public static void warmUp(Context context) {
        // A zero-length file is what a write stopped before any bytes leaves; deleting it makes it
        // count as missing instead of being logged as a load error.
        File[] files = CacheStore.cacheDir(context).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile() && file.length() == 0) file.delete();
        }
    }

    public static CacheStore from(Context context) {
        return CacheStore.get(context);
    }

    private static void saveLists(SharedPreferences.Editor editor, String username, String kind, List categories, List streams) {
        // get(null) works only once the singleton exists; before that it would call
        // getApplicationContext on null and throw.
        Context context = CacheStore.get(null).context;
        // Copying into a new ArrayList makes the saved object serializable whatever List type was
        // passed, and a null list is saved as empty.
        CacheStore.save(context, kind + "Categories", new ArrayList(categories == null ? new ArrayList() : categories));
        CacheStore.save(context, kind + "Streams", new ArrayList(streams == null ? new ArrayList() : streams));
        editor.putString("cache_user", username);
        // The count is stored as a string, e.g. 12 categories gives "12" and null gives "0".
        editor.putString(kind + "CategoriesCount", String.valueOf(categories == null ? 0 : categories.size()));
        // apply writes asynchronously and commits the caller's editor, including anything the
        // caller had put before.
        editor.apply();
    }

    public static void saveLive(SharedPreferences.Editor editor, String username, List<LiveCategoryGetterSetter> categories, List<LiveStreamGetterSetter> streams) {
        saveLists(editor, username, "live", categories, streams);
    }

    public static void saveMovies(SharedPreferences.Editor editor, String username, List<MovieCategoryGetterSetter> categories, List streams) {
        saveLists(editor, username, "movie", categories, streams);
    }

    public static void saveSeries(SharedPreferences.Editor editor, String username, List<SeriesCategoryGetterSetter> categories, List<SeriesStreamsGetterSetter> streams) {
        saveLists(editor, username, "series", categories, streams);
    }

    /** Stores the number of movies of each category ("movieCount_&lt;id&gt;"). */
    public static void writeCategories(SharedPreferences.Editor editor, String username, List<MovieCategoryGetterSetter> categories, Map<Integer, Integer> counts) {
        editor.putString("cache_user", username);
        if (categories != null) {
            for (MovieCategoryGetterSetter category : categories) {
                // Categories without a count entry get 0; e.g. counts {5=40} gives movieCount_5=40
                // and movieCount_7=0.
                Integer count = counts == null ? null : counts.get(category.getCategory_id());
                editor.putInt("movieCount_" + category.getCategory_id(), count == null ? 0 : count);
            }
        }
        editor.apply();
    }

    private static long modified(SeriesStreamsGetterSetter series) {
        try {
            // Null or non-numeric values count as 0, which sorts those series last; surrounding
            // spaces are trimmed first.
            return Long.parseLong(series.getLast_modified().trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The most recently modified series, newest first. */
    public static List<SeriesStreamsGetterSetter> latestSeries(List<SeriesStreamsGetterSetter> series) {
        ArrayList<SeriesStreamsGetterSetter> latest = new ArrayList<>(series);
        Collections.sort(latest, new Comparator<SeriesStreamsGetterSetter>() {
            @Override
            public int compare(SeriesStreamsGetterSetter first, SeriesStreamsGetterSetter second) {
                // Arguments are swapped for newest first; e.g. times 300, 100, 200 sort as 300,
                // 200, 100.
                return Long.compare(modified(second), modified(first));
            }
        });
        // Sorting a copy leaves the input untouched; the first 20 are copied out of the sublist
        // view, and a list of 5 returns all 5.
        return new ArrayList<>(latest.subList(0, Math.min(LATEST_COUNT, latest.size())));
    }

    public static ArrayList<LiveStreamGetterSetter> copyAll(List<LiveStreamGetterSetter> streams) {
        // Shallow copy: the list is new but holds the same stream objects.
        return streams == null ? new ArrayList<LiveStreamGetterSetter>() : new ArrayList<>(streams);
    }

    public static ArrayList<LiveStreamGetterSetter> getStreamsFromCategory(int categoryId, List<LiveStreamGetterSetter> streams) {
        ArrayList<LiveStreamGetterSetter> result = new ArrayList<>();
        if (streams == null) return result;
        for (LiveStreamGetterSetter stream : streams) {
            // Input order is kept; no match gives an empty list.
            if (stream.getCategory_id() == categoryId) result.add(stream);
        }
        return result;
    }

    private static ArrayList<String> split(List<SeriesStreamsGetterSetter> series, boolean genres) {
        ArrayList<String> values = new ArrayList<>();
        if (series == null) return values;
        for (SeriesStreamsGetterSetter item : series) {
            String text = genres ? item.getGenre() : item.getCast();
            if (text == null) continue;
            // Splits on commas and slashes; e.g. "Drama, Crime/Drama" yields Drama and Crime once
            // each, and a literal "null" part is dropped.
            for (String part : text.split("[,/]")) {
                String value = part.trim();
                if (!value.isEmpty() && !value.equals("null") && !values.contains(value)) values.add(value);
            }
        }
        // Sorting ignores case, so "action" and "Action" end up side by side, yet both stay
        // because the duplicate check above is case-sensitive.
        Collections.sort(values, String.CASE_INSENSITIVE_ORDER);
        return values;
    }

    public static ArrayList<String> extractGenres(List<SeriesStreamsGetterSetter> series) {
        return split(series, true);
    }

    public static ArrayList<String> extractActors(List<SeriesStreamsGetterSetter> series) {
        return split(series, false);
    }
}
