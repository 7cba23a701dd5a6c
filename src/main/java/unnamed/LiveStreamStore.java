/*
 * A SQLite helper that stores favourites and recently watched channels for each user. Both tables
 * use the same columns, and an autoincrement id gives the insertion order that read sorts by.
 * Channels are written through values and read back through read; read puts the username in the
 * stream's last field, which addRecent reads back with getDirect_source. The recent list is
 * trimmed after each insert, and a favourite is deleted before it is inserted again.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

import java.util.ArrayList;

/**
 * The live screen's own lists, per user: favourite channels and recently watched channels, kept in
 * the "live_streams.db" database. Lists come back in the order the channels were added.
 */
public final class LiveStreamStore extends SQLiteOpenHelper {
    private static final String FAVOURITES = "live_favourites";
    private static final String RECENT = "live_recent";
    /**
     * The same columns are used for both tables; id only records insertion order, and the channel
     * is identified by stream_id together with username.
     */
    private static final String COLUMNS = "(id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, num INTEGER, "
            + "name TEXT, stream_type TEXT, stream_id INTEGER, stream_icon TEXT, added TEXT, category_id INTEGER, "
            + "tv_archive TEXT, custom_sid INTEGER, epg_channel_id TEXT, tv_archive_duration TEXT)";
    /** At most this many recently watched channels are kept per user. */
    private static final int MAX_RECENT = 50;

    public LiveStreamStore(Context context) {
        // Version 1, and onUpgrade does nothing.
        super(context, "live_streams.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + FAVOURITES + " " + COLUMNS);
        db.execSQL("CREATE TABLE " + RECENT + " " + COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<LiveStreamGetterSetter> getFavourites(String username) {
        return read(FAVOURITES, username);
    }

    public ArrayList<LiveStreamGetterSetter> getRecentlyWatched(String username) {
        return read(RECENT, username);
    }

    public boolean containsRecent(String name, String username) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id FROM " + RECENT + " WHERE REPLACE(name, '''', '') = ? AND username = ?",
                new String[]{name, username});
        try {
            // True if at least one row matches; the cursor is closed on every path.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Adds a channel to its user's recently watched list; the user is the stream's last field. */
    public void addRecent(LiveStreamGetterSetter stream) {
        String username = stream.getDirect_source();
        SQLiteDatabase db = getWritableDatabase();
        db.insert(RECENT, null, values(stream, username));
        // Keeps each user's 50 newest rows by id. For example, the 51st insert for a user deletes
        // that user's oldest row, and other users are not affected.
        db.execSQL("DELETE FROM " + RECENT + " WHERE username = ? AND id NOT IN (SELECT id FROM " + RECENT
                + " WHERE username = ? ORDER BY id DESC LIMIT " + MAX_RECENT + ")", new Object[]{username, username});
    }

    /** Removes a channel from its user's recently watched list. */
    public void removeRecent(int streamId, String username) {
        getWritableDatabase().delete(RECENT, "stream_id = ? AND username = ?",
                new String[]{String.valueOf(streamId), username});
    }

    /** Empties the user's recently watched list. */
    public void clearRecent(String username) {
        getWritableDatabase().delete(RECENT, "username = ?", new String[]{username});
    }

    public void addFavourite(LiveStreamGetterSetter stream, String username) {
        // Deleting first keeps one row per channel and user, and a favourite added again moves to
        // the end of the list.
        removeFavourite(stream.getStream_id(), username);
        getWritableDatabase().insert(FAVOURITES, null, values(stream, username));
    }

    public void removeFavourite(int streamId, String username) {
        getWritableDatabase().delete(FAVOURITES, "stream_id = ? AND username = ?",
                new String[]{String.valueOf(streamId), username});
    }

    private static ContentValues values(LiveStreamGetterSetter stream, String username) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("num", stream.getNum());
        values.put("name", stream.getName());
        values.put("stream_type", stream.getStream_type());
        values.put("stream_id", stream.getStream_id());
        values.put("stream_icon", stream.getStream_icon());
        values.put("added", stream.getAdded());
        values.put("category_id", stream.getCategory_id());
        values.put("tv_archive", stream.getTv_archive());
        values.put("custom_sid", stream.getCustom_sid());
        values.put("epg_channel_id", stream.getEpg_channel_id());
        values.put("tv_archive_duration", stream.getTv_archive_duration());
        return values;
    }

    /**
     * Columns are read by position, so the SELECT order must stay in line with the
     * LiveStreamGetterSetter constructor's arguments.
     */
    private ArrayList<LiveStreamGetterSetter> read(String table, String username) {
        ArrayList<LiveStreamGetterSetter> list = new ArrayList<LiveStreamGetterSetter>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT num, name, stream_type, stream_id, stream_icon, "
                + "added, category_id, tv_archive, custom_sid, epg_channel_id, tv_archive_duration FROM " + table
                + " WHERE username = ? ORDER BY id", new String[]{username});
        try {
            while (cursor.moveToNext()) {
                // Numeric columns are read with getInt, which gives 0 for a stored null; the
                // username is passed as the last argument.
                list.add(new LiveStreamGetterSetter(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                        cursor.getString(7), cursor.getInt(8), cursor.getString(9), cursor.getString(10), username));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
