/*
 * Wraps an SQLiteOpenHelper and sends every query, compiled statement and transaction call to the
 * helper's writable database, which is fetched again on each call. Queries bind their arguments
 * only when the cursor is created, through a cursor factory. Transactions need the usual order:
 * beginTransaction, then setTransactionSuccessful on success, then endTransaction, which commits
 * only if success was marked.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.os.Looper;

/**
 * A database over one SQLite file: queries, statements and transactions.
 */
public abstract class RoomDatabase {

    public final SQLiteOpenHelper openHelper;

    public RoomDatabase(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getDatabase() {
        // getWritableDatabase may open or create the file, so the first call can be slow or throw.
        return openHelper.getWritableDatabase();
    }

    /** Database work may lock the UI for long, so it is refused on the main thread. */
    public void assertNotMainThread() {
        // When no main looper exists, the check passes without throwing.
        if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public Cursor query(final RoomSqlQuery query) {
        return getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery sqLiteQuery) {
                // Arguments are bound here, on the program the factory is handed. This is why
                // rawQueryWithFactory is given null selection args.
                query.bindTo(sqLiteQuery);
                return new SQLiteCursor(driver, editTable, sqLiteQuery);
            }
        }, query.sql, null, null);
    }

    public SqliteStatement compileStatement(String sql) {
        return new SqliteStatement(getDatabase().compileStatement(sql));
    }

    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }
}
