/*
 * Holds the SQL and its positional arguments until `bindTo` copies them into an SQLite program.
 * Each slot is bound as either NULL or a string.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

/**
 * A query with its SQL and the values bound to its '?' parameters (1-based).
 */
public final class RoomSqlQuery {

    public final String sql;
    public final Object[] args;

    private RoomSqlQuery(int argCount, String sql) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static RoomSqlQuery acquire(int argCount, String sql) {
        return new RoomSqlQuery(argCount, sql);
    }

    public void bindNull(int index) {
        // Indexes are 1-based like SQLite's, so index 1 fills args[0]. Index 0, or an index above
        // argCount, throws ArrayIndexOutOfBoundsException.
        args[index - 1] = null;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void bindTo(SQLiteProgram program) {
        // Every slot is bound, so a slot never set stays null and goes to SQLite as NULL.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, (String) arg);
            }
        }
    }

    /**
     * Clears the values but keeps the SQL and the argument count.
     */
    public void release() {
        for (int i = 0; i < args.length; i++) {
            args[i] = null;
        }
    }
}
