/*
 * Process-wide movie store, built once through getInstance(). The constructor loads the serialized
 * cache, parseMovies() merges an answer by stream id and rewrites the cache, and publish() pushes
 * every change to AppState.allData. loadMovies() downloads without holding the lock and then
 * merges. All reads and queries are synchronized on the instance and return copies, so callers
 * never touch the live list. Queries filter in memory and leave ordering to
 * MovieStreamActivity.sortStreams.
 */
package unnamed;

import android.content.Context;

import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.GetterSetter.MovieQuery;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The app's movie store: the movies of the provider's get_vod_streams answers, kept in memory and
 * in files/data_cache/movieStreams.ser so a later start finds them. Answers are merged by
 * stream id, so a category loaded on demand adds to what is there. The screens query it by
 * category, title, genre, actor and sort order.
 */
public final class MovieStreamParser {
    static MovieStreamParser instance;
    static final int LATEST_COUNT = 20;

    public final Context context;
    /**
     * The live list is guarded by the instance lock. Its order is the order in which movies were
     * first seen, because merges replace entries in place.
     */
    public final ArrayList<MovieStreamsGetterSetter> streams = new ArrayList<>();

    MovieStreamParser(Context context) {
        this.context = context;
        // A missing or unreadable cache file yields null, which leaves the store empty.
        ArrayList<MovieStreamsGetterSetter> saved = read(cacheFile(context));
        if (saved != null) {
            streams.addAll(saved);
        }
        publish();
    }

    public static synchronized MovieStreamParser getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton doesn't hold on to the first
            // caller's activity.
            instance = new MovieStreamParser(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Merges a get_vod_streams answer into the store and saves it; gives the number of movies in
     * the answer (0 for an empty or unreadable body).
     */
    public synchronized int parseMovies(String body) {
        ArrayList parsed;
        try {
            // Any exception while parsing returns 0 and leaves the store and the cache untouched.
            parsed = MovieStreamActivity.parseStreams(null, body);
        } catch (Exception e) {
            return 0;
        }
        // Maps each stored id to its list index, so each parsed movie is placed without a scan.
        HashMap<Integer, Integer> indexById = new HashMap<>();
        for (int i = 0; i < streams.size(); i++) {
            indexById.put(streams.get(i).getStream_id(), i);
        }
        for (Object item : parsed) {
            MovieStreamsGetterSetter movie = (MovieStreamsGetterSetter) item;
            Integer index = indexById.get(movie.getStream_id());
            if (index != null) {
                streams.set(index, movie);
            } else {
                // New ids are indexed too, so a repeat within the same answer replaces the earlier
                // copy. With store ids [5, 9] and an answer of [9, 12, 12], the store becomes [5,
                // 9, 12] holding the new 9 and the last 12, and the method returns 3.
                indexById.put(movie.getStream_id(), streams.size());
                streams.add(movie);
            }
        }
        // A copy is written, so the serialized list isn't the one that later merges change.
        write(cacheFile(context), new ArrayList<>(streams));
        publish();
        // The count is the answer's size, duplicates included, not the number of new movies.
        return parsed.size();
    }

    /** Downloads a get_vod_streams URL and merges the answer; gives the number of movies. */
    public int loadMovies(String url) throws Exception {
        // No lock is held during the download, so readers aren't blocked; only the merge in
        // parseMovies is synchronized.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(120000);
        StringBuilder body = new StringBuilder();
        try {
            // For an error status, HttpURLConnection throws from getInputStream and the exception
            // reaches the caller; the finally block still disconnects.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with nothing between them.
                body.append(line);
            }
            reader.close();
        } finally {
            connection.disconnect();
        }
        return parseMovies(body.toString());
    }

    public synchronized List<MovieStreamsGetterSetter> getStreams() {
        return new ArrayList<>(streams);
    }

    /** The most recently added movies, newest first. */
    public synchronized ArrayList getLatestMovies() {
        ArrayList<MovieStreamsGetterSetter> latest = new ArrayList<>(streams);
        Collections.sort(latest, new Comparator<MovieStreamsGetterSetter>() {
            @Override
            public int compare(MovieStreamsGetterSetter first, MovieStreamsGetterSetter second) {
                // Sorts newest first by the numeric added value; a missing or non-numeric value
                // counts as 0 and sorts last. Collections.sort is stable, so ties keep store
                // order.
                return Long.compare(added(second), added(first));
            }
        });
        // The sub-list is copied, so the result is independent of the sorted list; with fewer than
        // 20 movies, all of them are returned.
        return new ArrayList<>(latest.subList(0, Math.min(LATEST_COUNT, latest.size())));
    }

    /** Number of movies per category id. */
    public synchronized HashMap<Integer, Integer> getCategoryData() {
        HashMap<Integer, Integer> counts = new HashMap<>();
        for (MovieStreamsGetterSetter movie : streams) {
            Integer count = counts.get(movie.getCategory_id());
            counts.put(movie.getCategory_id(), count == null ? 1 : count + 1);
        }
        return counts;
    }

    public synchronized MovieStreamsGetterSetter getStreamById(int streamId) {
        // Linear scan: the first movie with the id wins, and null is returned when none matches.
        for (MovieStreamsGetterSetter movie : streams) {
            if (movie.getStream_id() == streamId) {
                return movie;
            }
        }
        return null;
    }

    public int countStreams(MovieQuery query) {
        return queryStreams(query).size();
    }

    /**
     * The movies a query selects, in its sort order ("A-Z", "Z-A", else the server's order).
     */
    public synchronized ArrayList<MovieStreamsGetterSetter> queryStreams(MovieQuery query) {
        ArrayList<MovieStreamsGetterSetter> result = new ArrayList<>();
        // The search is trimmed and lower-cased; an empty search matches every name.
        String search = query.search == null ? "" : query.search.trim().toLowerCase();
        for (MovieStreamsGetterSetter movie : streams) {
            // A categoryId of -1 means all categories.
            if (query.categoryId != -1 && movie.getCategory_id() != query.categoryId) {
                continue;
            }
            if (query.excludedCategoryIds != null && query.excludedCategoryIds.contains(movie.getCategory_id())) {
                continue;
            }
            if (!search.isEmpty() && !movie.getName().toLowerCase().contains(search)) {
                continue;
            }
            // Genre and actor must equal one comma-separated entry exactly, case included: genre
            // "Drama, Crime" matches "Crime" but not "crime" or "Cri".
            if (query.genre != null && !query.genre.isEmpty() && !values(movie.getGenre()).contains(query.genre)) {
                continue;
            }
            if (query.actor != null && !query.actor.isEmpty() && !values(movie.getActors()).contains(query.actor)) {
                continue;
            }
            result.add(movie);
        }
        MovieStreamActivity.sortStreams(result, query.sortType);
        return result;
    }

    /** The distinct genres ("genre") or actors ("actors") of a category's movies. */
    public synchronized ArrayList getFilterValues(int categoryId, String field) {
        LinkedHashSet<String> found = new LinkedHashSet<>();
        for (MovieStreamsGetterSetter movie : streams) {
            if (movie.getCategory_id() == categoryId) {
                // Any field other than "genre" reads the actors; the LinkedHashSet drops repeats
                // and keeps first-seen order.
                found.addAll(values(field.equals("genre") ? movie.getGenre() : movie.getActors()));
            }
        }
        return new ArrayList(found);
    }

    /** The comma-separated values of a genre or cast field. */
    static List<String> values(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        // Empty and blank pieces are skipped: "Drama,, Crime " gives [Drama, Crime].
        for (String part : text.split(",")) {
            String value = part.trim();
            if (!value.isEmpty()) {
                list.add(value);
            }
        }
        return list;
    }

    static long added(MovieStreamsGetterSetter movie) {
        try {
            // A null or non-numeric added value falls into the catch and returns 0.
            return Long.parseLong(movie.getAdded().trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Keeps the shared data holder's movie list pointing at the store's content. */
    void publish() {
        // Does nothing until AppState.allData exists. The holder gets a copy, so later merges
        // reach it only through another publish().
        if (AppState.allData != null) {
            AppState.allData.setMovieStreamsGetterSetters(new ArrayList<>(streams));
        }
    }

    static File cacheFile(Context context) {
        return new File(new File(context.getFilesDir(), "data_cache"), "movieStreams.ser");
    }

    static ArrayList<MovieStreamsGetterSetter> read(File file) {
        // null signals that there is no cache; any read failure below returns null as well.
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (ArrayList<MovieStreamsGetterSetter>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Failures are swallowed, so the in-memory store stays current even if the file is left stale
     * or missing; data_cache is created on the first write.
     */
    static void write(File file, ArrayList<MovieStreamsGetterSetter> movies) {
        try {
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(movies);
            } finally {
                out.close();
            }
        } catch (Exception ignored) {
        }
    }
}
