/*
 * Stores per-user favourites and recently watched items as Gson JSON in SQLite, plus the external
 * player list. The calling context decides which list a read or delete targets, while writes are
 * filed by the item's runtime type. Live channels on the catch-up and EPG screens are handed to
 * LiveStreamStore instead of these tables. Each (kind, username, item_id) has at most one row per
 * table, and rows are read newest first by id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.GetterSetter.AppInfo;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;

import java.util.ArrayList;

/**
 * The user's own lists, per account: favourites and recently watched items, and the external
 * player apps added in the settings (table ExternalPlayer). Items are kept as JSON.
 *
 * Which list a screen reads follows the screen that opened the helper: the catch-up and EPG
 * screens read the live channels (shared with the live screen's {@link LiveStreamStore}), the
 * movie screens read movies, the series screens read series favourites and watched episodes.
 * Items added are filed by their own type.
 */
public final class Analytics extends SQLiteOpenHelper {

    /**
     * Values of the kind column; reads, writes and deletes must all use the same strings.
     */
    private static final String KIND_LIVE = "live";
    private static final String KIND_MOVIE = "movie";
    private static final String KIND_SERIES = "series";
    private static final String KIND_EPISODE = "episode";

    /** At most this many recently watched items are kept per user and kind. */
    private static final int MAX_RECENT = 50;

    public final Context context;

    /**
     * Serialises whole items into the data column and back, so a stored item reflects its fields
     * at the time it was written.
     */
    private final Gson gson = new Gson();

    public Analytics(Context context) {
        // Version 1 of user_lists.db; onCreate runs only when the file does not yet exist.
        super(context, "user_lists.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ExternalPlayer (id INTEGER PRIMARY KEY AUTOINCREMENT, appName TEXT, pkgName TEXT)");
        db.execSQL("CREATE TABLE Favourites (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, username TEXT, item_id INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE Recent (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, username TEXT, item_id INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private boolean isLiveScreen() {
        return context instanceof CatchUpActivity || context instanceof EpgCategoryActivity;
    }

    private boolean isMovieScreen() {
        return context instanceof MovieDetailActivity || context instanceof MovieStreamActivity;
    }

    /**
     * Any context that is neither a live nor a movie screen reads series favourites; recentKind
     * differs only in mapping that case to episodes.
     */
    private String favouriteKind() {
        if (isLiveScreen()) return KIND_LIVE;
        if (isMovieScreen()) return KIND_MOVIE;
        return KIND_SERIES;
    }

    private String recentKind() {
        if (isLiveScreen()) return KIND_LIVE;
        if (isMovieScreen()) return KIND_MOVIE;
        return KIND_EPISODE;
    }

    /**
     * Any item not of the first three types is treated as an episode, so idOf then requires an
     * EpisodeGetterSetter and throws ClassCastException otherwise.
     */
    private static String kindOf(Object item) {
        if (item instanceof LiveStreamGetterSetter) return KIND_LIVE;
        if (item instanceof MovieStreamsGetterSetter) return KIND_MOVIE;
        if (item instanceof SeriesStreamsGetterSetter) return KIND_SERIES;
        return KIND_EPISODE;
    }

    private static int idOf(Object item) {
        if (item instanceof LiveStreamGetterSetter) return ((LiveStreamGetterSetter) item).getStream_id();
        if (item instanceof MovieStreamsGetterSetter) return ((MovieStreamsGetterSetter) item).getStream_id();
        if (item instanceof SeriesStreamsGetterSetter) return ((SeriesStreamsGetterSetter) item).getSeries_id();
        return ((EpisodeGetterSetter) item).getEpisodeID();
    }

    /**
     * Target type for Gson when reading. read is reached only for movie, series and episode kinds,
     * because live reads go to LiveStreamStore.
     */
    private static Class<?> classOf(String kind) {
        if (KIND_MOVIE.equals(kind)) return MovieStreamsGetterSetter.class;
        if (KIND_SERIES.equals(kind)) return SeriesStreamsGetterSetter.class;
        return EpisodeGetterSetter.class;
    }

    private ArrayList read(String table, String kind, String username) {
        ArrayList list = new ArrayList();
        Class<?> type = classOf(kind);
        // Sorted by id descending, and write deletes and re-inserts, so the most recently written
        // item comes first.
        Cursor cursor = getReadableDatabase().query(table, new String[]{"data"}, "kind = ? AND username = ?",
                new String[]{kind, username}, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void write(String table, Object item, String username) {
        String kind = kindOf(item);
        int itemId = idOf(item);
        SQLiteDatabase db = getWritableDatabase();
        // Deleting any older row first keeps one row per item, and the fresh AUTOINCREMENT id
        // moves it to the top. For example, with rows A(1) and B(2), re-adding A gives A(3), so
        // reads return A, B.
        db.delete(table, "kind = ? AND username = ? AND item_id = ?", new String[]{kind, username, String.valueOf(itemId)});
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("username", username);
        values.put("item_id", itemId);
        values.put("data", gson.toJson(item));
        db.insert(table, null, values);
    }

    // --- favourites ---

    public final ArrayList getFavourites(String username) {
        // Live screens keep favourites in LiveStreamStore, not in this table.
        if (isLiveScreen()) return new LiveStreamStore(context).getFavourites(username);
        return read("Favourites", favouriteKind(), username);
    }

    public final void addFavourite(Object item, String username) {
        // Routed by the item's type, not the screen, so a live channel added from any screen goes
        // to LiveStreamStore.
        if (item instanceof LiveStreamGetterSetter) {
            new LiveStreamStore(context).addFavourite((LiveStreamGetterSetter) item, username);
            return;
        }
        write("Favourites", item, username);
    }

    public final void removeFavourite(int itemId, String username) {
        if (isLiveScreen()) {
            new LiveStreamStore(context).removeFavourite(itemId, username);
            return;
        }
        // The kind comes from the screen, not the item: on a movie screen, id 7 removes only the
        // movie 7, never a series 7.
        getWritableDatabase().delete("Favourites", "kind = ? AND username = ? AND item_id = ?",
                new String[]{favouriteKind(), username, String.valueOf(itemId)});
    }

    // --- recently watched ---

    public final ArrayList getRecentlyWatched(String username) {
        if (isLiveScreen()) return new LiveStreamStore(context).getRecentlyWatched(username);
        return read("Recent", recentKind(), username);
    }

    /** Puts the item at the top of the user's recently watched list of its kind. */
    public final void addRecent(Object item, String username) {
        write("Recent", item, username);
        String kind = kindOf(item);
        // Keeps the 50 newest rows of this user and kind; for example, after a 51st insert the row
        // with the smallest id is deleted. It runs after write so the new row is among those kept.
        getWritableDatabase().execSQL("DELETE FROM Recent WHERE kind = ? AND username = ? AND id NOT IN "
                        + "(SELECT id FROM Recent WHERE kind = ? AND username = ? ORDER BY id DESC LIMIT ?)",
                new Object[]{kind, username, kind, username, MAX_RECENT});
    }

    public final void removeRecentlyWatched(int itemId, String username) {
        // Kind is chosen by the screen as in removeFavourite, so on a series screen this removes a
        // watched episode.
        getWritableDatabase().delete("Recent", "kind = ? AND username = ? AND item_id = ?",
                new String[]{recentKind(), username, String.valueOf(itemId)});
    }

    // --- external players ---

    public final ArrayList<AppInfo> getExternalPlayers() {
        ArrayList<AppInfo> list = new ArrayList<>();
        // Ordered by id, so players come back in the order they were added.
        Cursor cursor = getReadableDatabase().query("ExternalPlayer", new String[]{"appName", "pkgName"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(new AppInfo(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public final void addExternalPlayer(String appName, String pkgName) {
        ContentValues values = new ContentValues();
        values.put("appName", appName);
        values.put("pkgName", pkgName);
        getWritableDatabase().insert("ExternalPlayer", null, values);
    }
}
