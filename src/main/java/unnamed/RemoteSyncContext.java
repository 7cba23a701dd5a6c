/*
 * Hand-written DAO over a Room database that serves either the ServerFile or the WgProfile table,
 * chosen once by kind. The constructor prepares pooled statements for that table. insert binds an
 * entity's columns by position and runs the pooled insert in its own transaction. getAll maps
 * every row, ordered by id, into entities of the matching type. The same fields hold different SQL
 * for each kind, so callers must use the method that matches kind.
 */
package unnamed;

import android.database.Cursor;

import com.valvanor.player.vpnFiles.ServerFile;
import com.valvanor.player.vpnFiles.ServerFileDao;
import com.valvanor.player.vpnFiles.VpnDatabase_Impl;
import com.valvanor.player.vpnFiles.WgProfile;
import com.valvanor.player.vpnFiles.WgProfileDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO of the ServerFile table (kind SERVER_FILES) or of the WgProfile table (kind WG_PROFILES):
 * its statements and insert/getAll. For servers, deleteStatementPool deletes a remote row by
 * countryName and statementPool updates filePath and logo; for WireGuard profiles, statementPool
 * deletes a remote row by profileName and wgUpdateStatementPool updates configData, logo and
 * endpoint.
 */
public final class RemoteSyncContext implements ServerFileDao, WgProfileDao {

    public static final int SERVER_FILES = 0;
    public static final int WG_PROFILES = 1;

    /**
     * Fields this kind does not use stay null: deleteStatementPool for WG_PROFILES and
     * wgUpdateStatementPool for SERVER_FILES.
     */
    public final int kind;
    public Object database;
    public Object deleteStatementPool;
    public Object statementPool;
    public Object wgUpdateStatementPool;
    public Object insertStatementPool;

    public RemoteSyncContext(VpnDatabase_Impl database, int kind) {
        this.kind = kind;
        this.database = database;
        switch (kind) {
            case SERVER_FILES:
                // The delete only touches rows flagged is_remote_vpn = 1, so locally added servers
                // with the same countryName are kept.
                this.deleteStatementPool = new SqliteStatementPool(database, "DELETE FROM ServerFile WHERE countryName = ? AND is_remote_vpn = 1");
                this.statementPool = new SqliteStatementPool(database, "UPDATE ServerFile SET filePath = ?, logo = ? WHERE id = ?");
                this.insertStatementPool = new SqliteStatementPool(database, "INSERT INTO ServerFile (countryName, ovpnUserName, ovpnUserPassword, filePath, is_remote_vpn, country, logo) VALUES (?, ?, ?, ?, ?, ?, ?)");
                break;
            default:
                // Only profiles whose source is 'remote' are deleted; others with the same name
                // remain.
                this.statementPool = new SqliteStatementPool(database, "DELETE FROM WgProfile WHERE profileName = ? AND source = 'remote'");
                this.wgUpdateStatementPool = new SqliteStatementPool(database, "UPDATE WgProfile SET configData = ?, logo = ?, endpoint = ? WHERE id = ?");
                this.insertStatementPool = new SqliteStatementPool(database, "INSERT INTO WgProfile (profileName, configData, source, country, logo, endpoint, is_active, date_added) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
                break;
        }
    }

    public void insert(ServerFile file) {
        SqliteStatementPool pool = (SqliteStatementPool) insertStatementPool;
        // A statement taken from the pool must go back through release, which execute does in its
        // finally block.
        SqliteStatement stm = pool.acquire();
        FocusHolder.bind(stm, 1, file.getCountryName());
        FocusHolder.bind(stm, 2, file.getOvpnUserName());
        FocusHolder.bind(stm, 3, file.getOvpnUserPassword());
        FocusHolder.bind(stm, 4, file.getFilePath());
        // Booleans are stored as 1 or 0, matching getAll, which reads them back with != 0.
        stm.bindLong(5, file.isRemoteVpn() ? 1 : 0);
        FocusHolder.bind(stm, 6, file.getCountry());
        FocusHolder.bind(stm, 7, file.getLogo());
        execute(pool, stm);
    }

    @Override
    public void insert(WgProfile profile) {
        SqliteStatementPool pool = (SqliteStatementPool) insertStatementPool;
        SqliteStatement stm = pool.acquire();
        // The binding order follows the insert's column list, from profileName at 1 to date_added
        // at 8.
        FocusHolder.bind(stm, 1, profile.getProfileName());
        FocusHolder.bind(stm, 2, profile.getConfigData());
        FocusHolder.bind(stm, 3, profile.getSource());
        FocusHolder.bind(stm, 4, profile.getCountry());
        FocusHolder.bind(stm, 5, profile.getLogo());
        FocusHolder.bind(stm, 6, profile.getEndpoint());
        stm.bindLong(7, profile.isActive() ? 1 : 0);
        stm.bindLong(8, profile.getDateAdded());
        execute(pool, stm);
    }

    /**
     * Each insert commits on its own. If executeInsert throws, the transaction ends without being
     * marked successful, so it rolls back, and the statement still returns to the pool.
     */
    private void execute(SqliteStatementPool pool, SqliteStatement stm) {
        RoomDatabase db = (RoomDatabase) database;
        db.beginTransaction();
        try {
            stm.executeInsert();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            pool.release(stm);
        }
    }

    @Override
    public List getAll() {
        RoomDatabase db = (RoomDatabase) database;
        RoomSqlQuery query = RoomSqlQuery.acquire(0, kind == SERVER_FILES ? "SELECT * FROM ServerFile ORDER BY id" : "SELECT * FROM WgProfile ORDER BY id");
        Cursor c = db.query(query);
        // The list holds ServerFile or WgProfile objects according to kind, never both.
        ArrayList list = new ArrayList();
        try {
            while (c.moveToNext()) {
                if (kind == SERVER_FILES) {
                    ServerFile item = new ServerFile();
                    // getColumnIndexOrThrow makes a missing column fail with
                    // IllegalArgumentException instead of reading a wrong index.
                    item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    item.setCountryName(c.getString(c.getColumnIndexOrThrow("countryName")));
                    item.setOvpnUserName(c.getString(c.getColumnIndexOrThrow("ovpnUserName")));
                    item.setOvpnUserPassword(c.getString(c.getColumnIndexOrThrow("ovpnUserPassword")));
                    item.setFilePath(c.getString(c.getColumnIndexOrThrow("filePath")));
                    item.setRemoteVpn(c.getInt(c.getColumnIndexOrThrow("is_remote_vpn")) != 0);
                    item.setCountry(c.getString(c.getColumnIndexOrThrow("country")));
                    item.setLogo(c.getString(c.getColumnIndexOrThrow("logo")));
                    list.add(item);
                } else {
                    WgProfile item = new WgProfile();
                    item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                    item.setProfileName(c.getString(c.getColumnIndexOrThrow("profileName")));
                    item.setConfigData(c.getString(c.getColumnIndexOrThrow("configData")));
                    item.setSource(c.getString(c.getColumnIndexOrThrow("source")));
                    item.setCountry(c.getString(c.getColumnIndexOrThrow("country")));
                    item.setLogo(c.getString(c.getColumnIndexOrThrow("logo")));
                    item.setEndpoint(c.getString(c.getColumnIndexOrThrow("endpoint")));
                    item.setActive(c.getInt(c.getColumnIndexOrThrow("is_active")) != 0);
                    // date_added is read as a long, matching the bindLong used on insert.
                    item.setDateAdded(c.getLong(c.getColumnIndexOrThrow("date_added")));
                    list.add(item);
                }
            }
        } finally {
            // Closing the cursor and releasing the query in finally keeps both from leaking if
            // mapping a row throws.
            c.close();
            query.release();
        }
        return list;
    }
}
