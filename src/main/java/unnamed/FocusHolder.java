/*
 * Serves either as the Room DAO for ProxyProfile rows or as a plain pair of views, depending on
 * which constructor built it; the other role's fields stay null. The DAO constructor prepares
 * three statement pools over the VPN database. insert takes a pooled statement, binds the profile
 * into it and runs it in a transaction. getAll queries the whole table and maps each row back to a
 * ProxyProfile.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.valvanor.player.vpnFiles.ProxyProfile;
import com.valvanor.player.vpnFiles.ProxyProfileDao;
import com.valvanor.player.vpnFiles.VpnDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Two roles under one name. Built with the VPN database it is the ProxyProfile DAO (its statements
 * and insert/getAll). Built with two views it is a focus-search holder: anchorView and the
 * contentView focus moves to.
 */
public final class FocusHolder implements ProxyProfileDao {

    /**
     * Cast to RoomDatabase when used. It is null on the view-built instance, where insert and
     * getAll would throw.
     */
    public Object database;
    public Object deleteStatementPool;
    public Object updateStatementPool;
    public Object insertStatementPool;
    public Object anchorView;
    public Object contentView;

    public FocusHolder(VpnDatabase_Impl database) {
        this.database = database;
        // Deletes only rows with the given profile name whose source is 'remote'.
        this.deleteStatementPool = new SqliteStatementPool(database, "DELETE FROM ProxyProfile WHERE profileName = ? AND source = 'remote'");
        // Takes seven values; the last one is the row id.
        this.updateStatementPool = new SqliteStatementPool(database, "UPDATE ProxyProfile SET host = ?, port = ?, proxyType = ?, username = ?, password = ?, logo = ? WHERE id = ?");
        this.insertStatementPool = new SqliteStatementPool(database, "INSERT INTO ProxyProfile (profileName, proxyType, host, port, username, password, source, country, logo, is_active, date_added) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public FocusHolder(View anchorView, View contentView) {
        this.anchorView = anchorView;
        this.contentView = contentView;
    }

    /**
     * Binds a null string as SQL NULL instead of passing null to bindString.
     */
    public static void bind(SqliteStatement stm, int index, String value) {
        if (value == null) {
            stm.bindNull(index);
        } else {
            stm.bindString(index, value);
        }
    }

    public void insert(ProxyProfile profile) {
        RoomDatabase db = (RoomDatabase) database;
        SqliteStatementPool pool = (SqliteStatementPool) insertStatementPool;
        SqliteStatement stm = pool.acquire();
        // Indices are 1-based and follow the column order of the INSERT statement, from 1 for
        // profileName to 11 for date_added.
        bind(stm, 1, profile.getProfileName());
        bind(stm, 2, profile.getProxyType());
        bind(stm, 3, profile.getHost());
        stm.bindLong(4, profile.getPort());
        bind(stm, 5, profile.getUsername());
        bind(stm, 6, profile.getPassword());
        bind(stm, 7, profile.getSource());
        bind(stm, 8, profile.getCountry());
        bind(stm, 9, profile.getLogo());
        // The active flag is stored as 1 or 0, and getAll maps any nonzero value back to true.
        stm.bindLong(10, profile.isActive() ? 1 : 0);
        stm.bindLong(11, profile.getDateAdded());
        // Binding happens before the transaction starts; only the execute step runs inside it.
        db.beginTransaction();
        try {
            stm.executeInsert();
            db.setTransactionSuccessful();
        } finally {
            // Ends the transaction, rolling back unless setTransactionSuccessful was reached. The
            // statement goes back to the pool even when the insert throws.
            db.endTransaction();
            pool.release(stm);
        }
    }

    @Override
    public List getAll() {
        RoomDatabase db = (RoomDatabase) database;
        // The query has no arguments, hence 0, and rows come back in id order.
        RoomSqlQuery query = RoomSqlQuery.acquire(0, "SELECT * FROM ProxyProfile ORDER BY id");
        Cursor cursor = db.query(query);
        ArrayList list = new ArrayList();
        try {
            // An empty table yields an empty list.
            while (cursor.moveToNext()) {
                ProxyProfile item = new ProxyProfile();
                // Columns are found by name, so a missing column throws IllegalArgumentException.
                item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                item.setProfileName(cursor.getString(cursor.getColumnIndexOrThrow("profileName")));
                item.setProxyType(cursor.getString(cursor.getColumnIndexOrThrow("proxyType")));
                item.setHost(cursor.getString(cursor.getColumnIndexOrThrow("host")));
                item.setPort(cursor.getInt(cursor.getColumnIndexOrThrow("port")));
                item.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                item.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
                item.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
                item.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
                item.setLogo(cursor.getString(cursor.getColumnIndexOrThrow("logo")));
                item.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) != 0);
                item.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")));
                list.add(item);
            }
        } finally {
            // The cursor is closed and the query released even if a row fails to map.
            cursor.close();
            query.release();
        }
        return list;
    }
}
