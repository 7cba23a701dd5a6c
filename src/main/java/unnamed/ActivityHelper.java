/*
 * Looks up a cursor column by name; getColumnIndexOrThrow throws IllegalArgumentException when the
 * column is absent.
 */
package unnamed;

import android.database.Cursor;

/**
 * Cursor helpers of the database code.
 */
public final class ActivityHelper {

    /** The column's index; a missing column is an error. */
    public static int columnIndex(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }
}
