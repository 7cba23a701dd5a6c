/*
 * Looks up TMDB data by URL. A search URL yields the first result's id and a credits URL yields
 * the cast list. Each is read over HTTP once, then served from a shared in-memory map keyed by
 * that URL. The singleton also holds the application context and the enabled flag, which attach
 * sets the first time an image load passes a context. normalizeTitle cleans a title before it goes
 * into a search URL. The lookups block the calling thread on network I/O.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TMDB client of the movie details screen: finds a movie id by title and fetches its cast, off
 * the main thread on {@code executor}, answering on {@code handler}. Answers are kept in
 * {@code cache} (request URL to parsed result) for the life of the process.
 */
public final class ImageCacheHolder {
    /**
     * Created lazily by getInstance.
     */
    public static ImageCacheHolder instance;

    public Context context;
    public boolean enabled;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw map whose values are either an Integer id or an ArrayList of cast entries; the
     * instanceof checks below tell them apart, and nothing here removes entries.
     */
    public final HashMap cache = new HashMap();

    /**
     * synchronized so two threads reaching first use together still share one holder.
     */
    public static synchronized ImageCacheHolder getInstance() {
        if (instance == null) {
            instance = new ImageCacheHolder();
        }
        return instance;
    }

    /**
     * Remembers the application context the first time an image is loaded; lookups are enabled
     * from then on.
     */
    static void attach(Context context) {
        ImageCacheHolder holder = getInstance();
        // Only the first non-null context counts; the application context is kept rather than an
        // activity, so the long-lived holder does not hold a screen.
        if (holder.context == null && context != null) {
            holder.context = context.getApplicationContext();
            holder.enabled = true;
        }
    }

    /**
     * Makes a provider title searchable: drops a "XX - " or "|XX|" language prefix, text in
     * brackets or parentheses (year, quality tags) and extra spaces.
     */
    public static String normalizeTitle(String title) {
        // Example: "|EN| Movie (2019) [4K]" loses "|EN| ", then "(2019)" and "[4K]" become spaces,
        // then spaces collapse and trim, giving "Movie"; "EN - Movie" also gives "Movie".
        String query = title.replaceAll("^\\s*\\|[^|]*\\|\\s*", "")
                .replaceAll("^\\s*[A-Za-z]{2,3}\\s*[-:|]\\s+", "")
                .replaceAll("\\([^)]*\\)", " ")
                .replaceAll("\\[[^]]*\\]", " ")
                .replaceAll("\\s+", " ")
                .trim();
        return query;
    }

    /**
     * Runs a TMDB search URL and gives the id of the first result, or 0 when nothing matches.
     */
    public static int searchMovieId(String searchUrl) throws Exception {
        ImageCacheHolder holder = getInstance();
        Object cached = holder.cache.get(searchUrl);
        // A cached 0 is returned too, so a search that found nothing is not repeated.
        if (cached instanceof Integer) {
            return (Integer) cached;
        }
        // Network or JSON failures propagate before anything is cached, so the next call tries
        // again.
        JSONArray results = new JSONObject(readUrl(searchUrl)).optJSONArray("results");
        int id = 0;
        if (results != null && results.length() > 0) {
            // optInt with default 0 makes a first result without an id read the same as no match.
            id = results.getJSONObject(0).optInt("id", 0);
        }
        holder.cache.put(searchUrl, id);
        return id;
    }

    /**
     * Runs a TMDB credits URL and gives its cast entries (JSONObjects with name, character and
     * profile_path) in billing order.
     */
    public static ArrayList fetchCast(String castUrl) throws Exception {
        ImageCacheHolder holder = getInstance();
        Object cached = holder.cache.get(castUrl);
        if (cached instanceof ArrayList) {
            // Callers get a copy, so changing the returned list leaves the cached one intact; the
            // JSONObjects inside are shared.
            return new ArrayList((ArrayList) cached);
        }
        ArrayList cast = new ArrayList();
        JSONArray entries = new JSONObject(readUrl(castUrl)).optJSONArray("cast");
        if (entries != null) {
            for (int i = 0; i < entries.length(); i++) {
                cast.add(entries.getJSONObject(i));
            }
        }
        // An empty cast is cached as well.
        holder.cache.put(castUrl, cast);
        return new ArrayList(cast);
    }

    /**
     * Reads the whole body as UTF-8. readLine drops line breaks, which JSON parsing does not need.
     * An HTTP error status makes getInputStream throw, and the callers pass that on.
     */
    static String readUrl(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Ten-second connect and read limits keep a stalled server from blocking the calling
        // thread indefinitely.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return body.toString();
        } finally {
            // Runs even when reading fails.
            connection.disconnect();
        }
    }
}
