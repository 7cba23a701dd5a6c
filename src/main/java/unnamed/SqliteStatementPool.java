/*
 * Shares one compiled statement between callers of acquire() and release(). Both methods are
 * synchronized, guarding inUse and the cached statement.
 */
package unnamed;

/**
 * One statement of a DAO, compiled on first use and reused while no one else holds it.
 */
public final class SqliteStatementPool {

    public final RoomDatabase database;
    public final String sql;
    private SqliteStatement statement;
    private boolean inUse;

    public SqliteStatementPool(RoomDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    public synchronized SqliteStatement acquire() {
        if (inUse) {
            // A second caller gets a fresh statement while the shared one is out, so bindings are
            // never mixed.
            return database.compileStatement(sql);
        }
        inUse = true;
        if (statement == null) {
            statement = database.compileStatement(sql);
        }
        return statement;
    }

    /**
     * Every statement passed in has its bindings cleared, but only the shared one frees the slot.
     * Callers should release in a finally block, or later acquires keep compiling new statements.
     */
    public synchronized void release(SqliteStatement stm) {
        stm.clearBindings();
        if (stm == statement) {
            inUse = false;
        }
    }
}
