/*
 * Thin pass-through to the platform SQLiteStatement; each method forwards its arguments unchanged.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement with its '?' parameters (1-based).
 */
public final class SqliteStatement {

    public final SQLiteStatement statement;

    public SqliteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /**
     * The platform rejects a null value here with IllegalArgumentException; use bindNull for
     * nulls.
     */
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    /**
     * Returns the new row ID, or -1 on failure.
     */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * Resets every parameter, so a reused statement carries no old values.
     */
    public void clearBindings() {
        statement.clearBindings();
    }
}
