/*
 * Static helpers: string and builder concatenation, small integer and float formulas, view
 * visibility and state codes, a FIPS check through Conscrypt, ExoPlayer media source construction,
 * and three routines that reconcile the ProxyProfile, ServerFile and WgProfile tables with a list
 * the caller supplies. Each sync reads the rows marked as remote into memory and deletes those
 * whose key name no list entry has. Then, for each list entry, it looks up a stored remote row
 * with the same name and either updates some of its columns by id or inserts the entry as a new
 * remote row. The sync routines share the database and statement pools held by the DAO argument,
 * and assertNotMainThread is checked before each database call.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.valvanor.player.vpnFiles.ProxyProfile;
import com.valvanor.player.vpnFiles.ServerFile;
import com.valvanor.player.vpnFiles.VpnDatabase_Impl;
import com.valvanor.player.vpnFiles.WgProfile;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public abstract class AppHelpers {

    /**
     * Returns the builder itself rather than a String, so callers can keep appending; a null
     * argument is appended as the text "null".
     */
    public static StringBuilder concatTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Stores val1 under key1 and then val2 under key2 in a raw map, each boxed to Integer. Because
     * key2 is written second, equal keys keep only val2: key1 = key2 = "w" with 3 and 5 ends with
     * w -> 5.
     */
    public static void putIntPairs(int val1, HashMap map, String key1, int val2, String key2) {
        map.put(key1, val1);
        map.put(key2, val2);
    }
    /**
     * Passes only for null: any non-null object, whatever its type, makes it throw a
     * ClassCastException with no message.
     */
    public static void requireNull(Object o) {
        if (o != null) throw new ClassCastException();
    }
    /**
     * Logs a warning with div as the tag and a followed directly by b as the message, with no
     * separator, through ExoPlayer's Log wrapper rather than android.util.Log.
     */
    public static void logWarning(String a, String b, String div) {
        Log.w(div, new StringBuilder(a).append(b).toString());
    }

    /**
     * Adds a, b and c to the result of HashMixer.mix(h); the int sum wraps silently on overflow.
     */
    public static int hashIntsA(int h, int a, int b, int c) { return HashMixer.mix(h) + a + b + c; }
    /**
     * Makes the remote ProxyProfile rows follow local by profileName. It deletes stored remote
     * rows whose name no entry has, rebinds the connection columns of rows that match, and inserts
     * unmatched entries as new remote rows. An empty local list returns before any query, so this
     * method never clears the table. Each delete and update commits in its own transaction, so a
     * failure partway leaves earlier changes committed. Elements are cast to ProxyProfile, and any
     * other type throws ClassCastException.
     */
    public static void syncRemoteProxyProfiles(FocusHolder profileDao, ArrayList local) {
        if (local.isEmpty()) return;

        // All remote rows are read into a list before any delete runs, so the delete pass works on
        // a snapshot and not on a live cursor.
        RoomSqlQuery stmt = RoomSqlQuery.acquire(0, "SELECT * FROM ProxyProfile WHERE source = 'remote'");
        RoomDatabase __db = (VpnDatabase_Impl)profileDao.database;
        __db.assertNotMainThread();
        Cursor cursor = __db.query(stmt);
        ArrayList remote;
        try {
            // Column positions are resolved once by name before the loop, so each row is read by
            // index.
            int id_col = ActivityHelper.columnIndex(cursor, "id");
            int proxyName_col = ActivityHelper.columnIndex(cursor, "profileName");
            int proxyType_col = ActivityHelper.columnIndex(cursor, "proxyType");
            int host_col = ActivityHelper.columnIndex(cursor, "host");
            int port_col = ActivityHelper.columnIndex(cursor, "port");
            int username_col = ActivityHelper.columnIndex(cursor, "username");
            int password_col = ActivityHelper.columnIndex(cursor, "password");
            int source_col = ActivityHelper.columnIndex(cursor, "source");
            int country_col = ActivityHelper.columnIndex(cursor, "country");
            int logo_col = ActivityHelper.columnIndex(cursor, "logo");
            int isActive_col = ActivityHelper.columnIndex(cursor, "is_active");
            int dateAdded_col = ActivityHelper.columnIndex(cursor, "date_added");
            // The list is sized from getCount. With no remote rows it stays empty and the delete
            // pass does nothing.
            remote = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ProxyProfile _item;
                _item = new ProxyProfile();
                _item.setId(cursor.getInt(id_col));
                // Each nullable text column is checked with isNull first, so a SQL NULL becomes a
                // Java null; the int and long columns are read directly.
                _item.setProfileName(cursor.isNull(proxyName_col) ? null : cursor.getString(proxyName_col));
                _item.setProxyType(cursor.isNull(proxyType_col) ? null : cursor.getString(proxyType_col));
                _item.setHost(cursor.isNull(host_col) ? null : cursor.getString(host_col));
                _item.setPort(cursor.getInt(port_col));
                _item.setUsername(cursor.isNull(username_col) ? null : cursor.getString(username_col));
                _item.setPassword(cursor.isNull(password_col) ? null : cursor.getString(password_col));
                _item.setSource(cursor.isNull(source_col) ? null : cursor.getString(source_col));
                _item.setCountry(cursor.isNull(country_col) ? null : cursor.getString(country_col));
                _item.setLogo(cursor.isNull(logo_col) ? null : cursor.getString(logo_col));
                // is_active is stored as an integer: any non-zero value reads as true, and 0 reads
                // as false.
                _item.setActive(cursor.getInt(isActive_col) != 0);
                _item.setDateAdded(cursor.getLong(dateAdded_col));
                remote.add(_item);
            }
        } finally {
            // Closing the cursor and releasing the query in finally returns the query object to
            // its pool even when reading a row throws.
            cursor.close();
            stmt.release();
        }

        // Remove profiles that are not in the local list, matched by profileName
        for (Object obj : remote) {
            // Linear search of local for each remote row, so this pass does up to remote size
            // times local size comparisons; matching is exact, case-sensitive String.equals.
            ProxyProfile remoteItem = (ProxyProfile)obj;
            boolean foundInLocal = false;
            for (Object obj2 : local) {
                if (remoteItem.getProfileName().equals(((ProxyProfile)obj2).getProfileName())) {
                    foundInLocal = true;
                    break;
                }
            }
            if (!foundInLocal) {
                String name = remoteItem.getProfileName();
                __db.assertNotMainThread();
                // The delete statement comes from the DAO's deleteStatementPool and takes the
                // profile name as argument 1. Binding null for an absent name means argument 1 is
                // set on both paths.
                SqliteStatementPool pool = (SqliteStatementPool)profileDao.deleteStatementPool;
                SqliteStatement stm = pool.acquire();
                if (name == null) {
                    stm.bindNull(1);
                } else {
                    stm.bindString(1, name);
                }
                // setTransactionSuccessful is reached only if executeUpdateDelete returns. The
                // finally ends the transaction and hands the statement back to the pool on both
                // paths.
                __db.beginTransaction();
                try {
                    stm.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    pool.release(stm);
                }
            }
        }

        // Deduplicated merge: for each local profile, update existing or insert new
        for (Object obj : local) {
            // A separate lookup query runs for each local entry, and only after the whole delete
            // pass has finished.
            ProxyProfile localItem = (ProxyProfile)obj;
            String profileName = localItem.getProfileName();
            // Find existing remote profile by name
            ProxyProfile existing;
            // The query is limited to source 'remote', so a profile of another source with the
            // same name is never updated here. If several remote rows share the name, LIMIT 1
            // returns one and only that row is updated. Under SQL rules, profileName = ? bound to
            // null matches nothing, so an unnamed entry always goes to the insert branch.
            RoomSqlQuery __rm0 = RoomSqlQuery.acquire(1, "SELECT * FROM ProxyProfile WHERE profileName = ? AND source = 'remote' LIMIT 1");
            if (profileName == null) {
                __rm0.bindNull(1);
            } else {
                __rm0.bindString(1, profileName);
            }
            __db.assertNotMainThread();
            Cursor __cursor0 = __db.query(__rm0);
            try {
                int _cursorIndexOfId = ActivityHelper.columnIndex(__cursor0, "id");
                int _cursorIndexOfProfileName = ActivityHelper.columnIndex(__cursor0, "profileName");
                int _cursorIndexOfProxyType = ActivityHelper.columnIndex(__cursor0, "proxyType");
                int _cursorIndexOfHost = ActivityHelper.columnIndex(__cursor0, "host");
                int _cursorIndexOfPort = ActivityHelper.columnIndex(__cursor0, "port");
                int _cursorIndexOfUsername = ActivityHelper.columnIndex(__cursor0, "username");
                int _cursorIndexOfPassword = ActivityHelper.columnIndex(__cursor0, "password");
                int _cursorIndexOfSource = ActivityHelper.columnIndex(__cursor0, "source");
                int _cursorIndexOfCountry = ActivityHelper.columnIndex(__cursor0, "country");
                int _cursorIndexOfLogo = ActivityHelper.columnIndex(__cursor0, "logo");
                int _cursorIndexOfIsActive = ActivityHelper.columnIndex(__cursor0, "is_active");
                int _cursorIndexOfDateAdded = ActivityHelper.columnIndex(__cursor0, "date_added");
                // Only the first row is read. An empty result leaves existing null, which sends
                // the entry to the insert branch; of the fields copied, only id is used later.
                if (__cursor0.moveToFirst()) {
                    existing = new ProxyProfile();
                    existing.setId(__cursor0.getInt(_cursorIndexOfId));
                    existing.setProfileName(__cursor0.isNull(_cursorIndexOfProfileName) ? null : __cursor0.getString(_cursorIndexOfProfileName));
                    existing.setProxyType(__cursor0.isNull(_cursorIndexOfProxyType) ? null : __cursor0.getString(_cursorIndexOfProxyType));
                    existing.setHost(__cursor0.isNull(_cursorIndexOfHost) ? null : __cursor0.getString(_cursorIndexOfHost));
                    existing.setPort(__cursor0.getInt(_cursorIndexOfPort));
                    existing.setUsername(__cursor0.isNull(_cursorIndexOfUsername) ? null : __cursor0.getString(_cursorIndexOfUsername));
                    existing.setPassword(__cursor0.isNull(_cursorIndexOfPassword) ? null : __cursor0.getString(_cursorIndexOfPassword));
                    existing.setSource(__cursor0.isNull(_cursorIndexOfSource) ? null : __cursor0.getString(_cursorIndexOfSource));
                    existing.setCountry(__cursor0.isNull(_cursorIndexOfCountry) ? null : __cursor0.getString(_cursorIndexOfCountry));
                    existing.setLogo(__cursor0.isNull(_cursorIndexOfLogo) ? null : __cursor0.getString(_cursorIndexOfLogo));
                    existing.setActive(__cursor0.getInt(_cursorIndexOfIsActive) != 0);
                    existing.setDateAdded(__cursor0.getLong(_cursorIndexOfDateAdded));
                } else {
                    existing = null;
                }
            } finally {
                __cursor0.close();
                __rm0.release();
            }
            if (existing != null) {
                // Binds the local entry's host, port, proxyType, username, password and logo as
                // arguments 1 to 6, and the stored id as argument 7. The stored name, source,
                // country, is_active and date_added are not among the bound values.
                int existingId = existing.getId();
                String hostOf0 = localItem.getHost();
                int portOf0 = localItem.getPort();
                String proxyTypeOf0 = localItem.getProxyType();
                String usernameOf0 = localItem.getUsername();
                String passwordOf0 = localItem.getPassword();
                String logoOf0 = localItem.getLogo();
                __db.assertNotMainThread();
                SqliteStatementPool pool = (SqliteStatementPool)profileDao.updateStatementPool;
                SqliteStatement stm = pool.acquire();
                if (hostOf0 == null) {
                    stm.bindNull(1);
                } else {
                    stm.bindString(1, hostOf0);
                }
                // The port is held in an int, so it is always bound as a value and never as null.
                stm.bindLong(2, portOf0);
                if (proxyTypeOf0 == null) {
                    stm.bindNull(3);
                } else {
                    stm.bindString(3, proxyTypeOf0);
                }
                if (usernameOf0 == null) {
                    stm.bindNull(4);
                } else {
                    stm.bindString(4, usernameOf0);
                }
                if (passwordOf0 == null) {
                    stm.bindNull(5);
                } else {
                    stm.bindString(5, passwordOf0);
                }
                if (logoOf0 == null) {
                    stm.bindNull(6);
                } else {
                    stm.bindString(6, logoOf0);
                }
                // Argument 7 picks the row to update by the id read from the stored remote row,
                // not by name.
                stm.bindLong(7, existingId);
                __db.beginTransaction();
                try {
                    stm.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    pool.release(stm);
                }
            } else {
                // Insert new remote profile
                localItem.setSource("remote");
                // Changes the caller's object in place. Source becomes 'remote', which the source
                // = 'remote' queries above filter on, and date_added is stamped with the current
                // epoch milliseconds before the DAO inserts it.
                localItem.setDateAdded(System.currentTimeMillis());
                profileDao.insert(localItem);
            }
        }
    }
    /**
     * Runs the same delete, then update-or-insert pass for ServerFile rows flagged is_remote_vpn =
     * 1, keyed on countryName. There is no empty-list check here: an empty local list matches no
     * stored row, so every remote server file is deleted.
     */
    public static void syncRemoteServerFiles(RemoteSyncContext dao, ArrayList local) {
        RoomSqlQuery stmt = RoomSqlQuery.acquire(0, "SELECT * FROM ServerFile WHERE is_remote_vpn = 1");
        RoomDatabase __db = (VpnDatabase_Impl)dao.database;
        __db.assertNotMainThread();
        Cursor cursor = __db.query(stmt);
        ArrayList remote;
        try {
            int id_col = ActivityHelper.columnIndex(cursor, "id");
            int countryName_col = ActivityHelper.columnIndex(cursor, "countryName");
            int ovpnUserName_col = ActivityHelper.columnIndex(cursor, "ovpnUserName");
            int ovpnUserPwd_col = ActivityHelper.columnIndex(cursor, "ovpnUserPassword");
            int filePath_col = ActivityHelper.columnIndex(cursor, "filePath");
            int isRemote_col = ActivityHelper.columnIndex(cursor, "is_remote_vpn");
            int country_col = ActivityHelper.columnIndex(cursor, "country");
            int logo_col = ActivityHelper.columnIndex(cursor, "logo");
            remote = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ServerFile _item;
                _item = new ServerFile();
                _item.setId(cursor.getInt(id_col));
                _item.setCountryName(cursor.isNull(countryName_col) ? null  : cursor.getString(countryName_col));
                _item.setOvpnUserName(cursor.isNull(ovpnUserName_col) ? null  : cursor.getString(ovpnUserName_col));
                _item.setOvpnUserPassword(cursor.isNull(ovpnUserPwd_col) ? null  : cursor.getString(ovpnUserPwd_col));
                _item.setFilePath(cursor.isNull(filePath_col) ? null : cursor.getString(filePath_col));
                // is_remote_vpn reads as true for any non-zero value. The query already filters on
                // 1, so every item read here is true.
                _item.setRemoteVpn(cursor.getInt(isRemote_col) != 0);
                _item.setCountry(cursor.isNull(country_col) ? null  : cursor.getString(country_col));
                _item.setLogo(cursor.isNull(logo_col) ? null  : cursor.getString(logo_col));
                remote.add(_item);
            }
        } finally {
            cursor.close();
            stmt.release();
        }

        // Remove files that are not in the local list, matched by countryName
        for (Object obj : remote) {
            ServerFile remoteItem = (ServerFile)obj;
            boolean foundInLocal = false;
            for (Object obj2 : local) {
                // Keyed on countryName, with exact, case-sensitive equals; a stored row survives
                // if any local entry has the same countryName, whatever its filePath.
                if (remoteItem.getCountryName().equals(((ServerFile)obj2).getCountryName())) {
                    foundInLocal = true;
                    break;
                }
            }
            if (!foundInLocal) {
                // Binds the countryName as argument 1 of a statement from dao.deleteStatementPool
                // and commits it in its own transaction, returning the statement to the pool in
                // finally.
                String name = remoteItem.getCountryName();
                __db.assertNotMainThread();
                SqliteStatementPool pool = (SqliteStatementPool)dao.deleteStatementPool;
                SqliteStatement stm = pool.acquire();
                if (name == null) {
                    stm.bindNull(1);
                } else {
                    stm.bindString(1, name);
                }
                __db.beginTransaction();
                try {
                    stm.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    pool.release(stm);
                }
            }
        }

        // Deduplicated merge: for each local file, update existing or insert new
        for (Object obj : local) {
            ServerFile localItem = (ServerFile)obj;
            String countryName = localItem.getCountryName();
            ServerFile existing;
            // Bound to null, countryName = ? matches no row, so a local entry without a
            // countryName is always inserted. Among same-named remote rows, LIMIT 1 returns only
            // one.
            RoomSqlQuery __rm0 = RoomSqlQuery.acquire(1, "SELECT * FROM ServerFile WHERE countryName = ? AND is_remote_vpn = 1 LIMIT 1");
            if (countryName == null) {
                __rm0.bindNull(1);
            } else {
                __rm0.bindString(1, countryName);
            }
            __db.assertNotMainThread();
            Cursor __cursor0 = __db.query(__rm0);
            try {
                int _cursorIndexOfId = ActivityHelper.columnIndex(__cursor0, "id");
                int _cursorIndexOfCountryName = ActivityHelper.columnIndex(__cursor0, "countryName");
                int _cursorIndexOfOvpnUserName = ActivityHelper.columnIndex(__cursor0, "ovpnUserName");
                int _cursorIndexOfOvpnUserPassword = ActivityHelper.columnIndex(__cursor0, "ovpnUserPassword");
                int _cursorIndexOfFilePath = ActivityHelper.columnIndex(__cursor0, "filePath");
                int _cursorIndexOfIsRemoteVpn = ActivityHelper.columnIndex(__cursor0, "is_remote_vpn");
                int _cursorIndexOfCountry = ActivityHelper.columnIndex(__cursor0, "country");
                int _cursorIndexOfLogo = ActivityHelper.columnIndex(__cursor0, "logo");
                if (__cursor0.moveToFirst()) {
                    existing = new ServerFile();
                    existing.setId(__cursor0.getInt(_cursorIndexOfId));
                    existing.setCountryName(__cursor0.isNull(_cursorIndexOfCountryName) ? null : __cursor0.getString(_cursorIndexOfCountryName));
                    existing.setOvpnUserName(__cursor0.isNull(_cursorIndexOfOvpnUserName) ? null : __cursor0.getString(_cursorIndexOfOvpnUserName));
                    existing.setOvpnUserPassword(__cursor0.isNull(_cursorIndexOfOvpnUserPassword) ? null : __cursor0.getString(_cursorIndexOfOvpnUserPassword));
                    existing.setFilePath(__cursor0.isNull(_cursorIndexOfFilePath) ? null : __cursor0.getString(_cursorIndexOfFilePath));
                    existing.setRemoteVpn(__cursor0.getInt(_cursorIndexOfIsRemoteVpn) != 0);
                    existing.setCountry(__cursor0.isNull(_cursorIndexOfCountry) ? null : __cursor0.getString(_cursorIndexOfCountry));
                    existing.setLogo(__cursor0.isNull(_cursorIndexOfLogo) ? null : __cursor0.getString(_cursorIndexOfLogo));
                } else {
                    existing = null;
                }
            } finally {
                __cursor0.close();
                __rm0.release();
            }
            if (existing != null) {
                // Only filePath and logo are rebound, as arguments 1 and 2, with the stored id as
                // argument 3. The stored ovpn credentials, country and countryName are not among
                // the bound values.
                int existingId = existing.getId();
                String filePathOf0 = localItem.getFilePath();
                String logoOf0 = localItem.getLogo();
                __db.assertNotMainThread();
                // The update statement comes from dao.statementPool, a different field from the
                // deleteStatementPool used in the delete pass.
                SqliteStatementPool pool = (SqliteStatementPool)dao.statementPool;
                SqliteStatement stm = pool.acquire();
                if (filePathOf0 == null) {
                    stm.bindNull(1);
                } else {
                    stm.bindString(1, filePathOf0);
                }
                if (logoOf0 == null) {
                    stm.bindNull(2);
                } else {
                    stm.bindString(2, logoOf0);
                }
                stm.bindLong(3, existingId);
                __db.beginTransaction();
                try {
                    stm.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    pool.release(stm);
                }
            } else {
                // Insert new remote server file
                localItem.setRemoteVpn(true);
                // setRemoteVpn(true) on the caller's object, called just before this, lets the
                // is_remote_vpn = 1 queries above match the inserted row on a later sync. Unlike
                // the profile syncs, no date is stamped.
                dao.insert(localItem);
            }
        }
    }

    /**
     * Reconciles WgProfile rows whose source is 'remote' with local, keyed on profileName, in the
     * same delete-then-update-or-insert order as the proxy sync. An empty local list returns
     * before any query and leaves stored rows untouched.
     */
    public static void syncRemoteWgProfiles(RemoteSyncContext dao, ArrayList local) {
        if (local.isEmpty()) return;

        RoomSqlQuery stmt = RoomSqlQuery.acquire(0, "SELECT * FROM WgProfile WHERE source = 'remote'");
        RoomDatabase __db = (VpnDatabase_Impl)dao.database;
        __db.assertNotMainThread();
        Cursor cursor = __db.query(stmt);
        ArrayList remote;
        try {
            int id_col = ActivityHelper.columnIndex(cursor, "id");
            int name_col = ActivityHelper.columnIndex(cursor, "profileName");
            int config_col = ActivityHelper.columnIndex(cursor, "configData");
            int source_col = ActivityHelper.columnIndex(cursor, "source");
            int country_col = ActivityHelper.columnIndex(cursor, "country");
            int logo_col = ActivityHelper.columnIndex(cursor, "logo");
            int endpoint_col = ActivityHelper.columnIndex(cursor, "endpoint");
            int isActive_col = ActivityHelper.columnIndex(cursor, "is_active");
            int dateAdded_col = ActivityHelper.columnIndex(cursor, "date_added");
            remote = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                WgProfile _item;
                _item = new WgProfile();
                _item.setId(cursor.getInt(id_col));
                _item.setProfileName(cursor.isNull(name_col) ? null : cursor.getString(name_col));
                _item.setConfigData(cursor.isNull(config_col) ? null : cursor.getString(config_col));
                _item.setSource(cursor.isNull(source_col) ? null : cursor.getString(source_col));
                _item.setCountry(cursor.isNull(country_col) ? null : cursor.getString(country_col));
                _item.setLogo(cursor.isNull(logo_col) ? null : cursor.getString(logo_col));
                _item.setEndpoint(cursor.isNull(endpoint_col) ? null : cursor.getString(endpoint_col));
                _item.setActive(cursor.getInt(isActive_col) != 0);
                _item.setDateAdded(cursor.getLong(dateAdded_col));
                remote.add(_item);
            }
        } finally {
            cursor.close();
            stmt.release();
        }

        // Remove profiles that are not in the local list, matched by profileName
        for (Object obj : remote) {
            WgProfile remoteItem = (WgProfile)obj;
            boolean foundInLocal = false;
            for (Object obj2 : local) {
                // Exact String.equals on profileName: a stored row is kept if any local entry has
                // the same name, regardless of its other fields.
                if (remoteItem.getProfileName().equals(((WgProfile)obj2).getProfileName())) {
                    foundInLocal = true;
                    break;
                }
            }
            if (!foundInLocal) {
                String name = remoteItem.getProfileName();
                __db.assertNotMainThread();
                // The delete binds the profile name as argument 1 of a statement from
                // dao.statementPool and commits in its own transaction.
                SqliteStatementPool pool = (SqliteStatementPool)dao.statementPool;
                SqliteStatement stm = pool.acquire();
                if (name == null) {
                    stm.bindNull(1);
                } else {
                    stm.bindString(1, name);
                }
                __db.beginTransaction();
                try {
                    stm.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    pool.release(stm);
                }
            }
        }

        // Deduplicated merge: for each local profile, update existing or insert new
        for (Object obj : local) {
            WgProfile localItem = (WgProfile)obj;
            String profileName = localItem.getProfileName();
            // Find existing remote profile by name
            WgProfile existing;
            // Bound to null, profileName = ? matches no row, so an unnamed entry is always
            // inserted; among same-named remote rows, LIMIT 1 returns one.
            RoomSqlQuery __rm0 = RoomSqlQuery.acquire(1, "SELECT * FROM WgProfile WHERE profileName = ? AND source = 'remote' LIMIT 1");
            if (profileName == null) {
                __rm0.bindNull(1);
            } else {
                __rm0.bindString(1, profileName);
            }
            __db.assertNotMainThread();
            Cursor __cursor0 = __db.query(__rm0);
            try {
                int _cursorIndexOfId = ActivityHelper.columnIndex(__cursor0, "id");
                int _cursorIndexOfProfileName = ActivityHelper.columnIndex(__cursor0, "profileName");
                int _cursorIndexOfConfigData = ActivityHelper.columnIndex(__cursor0, "configData");
                int _cursorIndexOfSource = ActivityHelper.columnIndex(__cursor0, "source");
                int _cursorIndexOfCountry = ActivityHelper.columnIndex(__cursor0, "country");
                int _cursorIndexOfLogo = ActivityHelper.columnIndex(__cursor0, "logo");
                int _cursorIndexOfEndpoint = ActivityHelper.columnIndex(__cursor0, "endpoint");
                int _cursorIndexOfIsActive = ActivityHelper.columnIndex(__cursor0, "is_active");
                int _cursorIndexOfDateAdded = ActivityHelper.columnIndex(__cursor0, "date_added");
                if (__cursor0.moveToFirst()) {
                    existing = new WgProfile();
                    existing.setId(__cursor0.getInt(_cursorIndexOfId));
                    existing.setProfileName(__cursor0.isNull(_cursorIndexOfProfileName) ? null : __cursor0.getString(_cursorIndexOfProfileName));
                    existing.setConfigData(__cursor0.isNull(_cursorIndexOfConfigData) ? null : __cursor0.getString(_cursorIndexOfConfigData));
                    existing.setSource(__cursor0.isNull(_cursorIndexOfSource) ? null : __cursor0.getString(_cursorIndexOfSource));
                    existing.setCountry(__cursor0.isNull(_cursorIndexOfCountry) ? null : __cursor0.getString(_cursorIndexOfCountry));
                    existing.setLogo(__cursor0.isNull(_cursorIndexOfLogo) ? null : __cursor0.getString(_cursorIndexOfLogo));
                    existing.setEndpoint(__cursor0.isNull(_cursorIndexOfEndpoint) ? null : __cursor0.getString(_cursorIndexOfEndpoint));
                    existing.setActive(__cursor0.getInt(_cursorIndexOfIsActive) != 0);
                    existing.setDateAdded(__cursor0.getLong(_cursorIndexOfDateAdded));
                } else {
                    existing = null;
                }
            } finally {
                __cursor0.close();
                __rm0.release();
            }
            if (existing != null) {
                int existingId = existing.getId();
                // configData, logo and endpoint are rebound as arguments 1 to 3, with the stored
                // id as argument 4. Source, is_active and date_added of the stored row are not
                // among them.
                String configDataOf0 = localItem.getConfigData();
                String logoOf0 = localItem.getLogo();
                String endpointOf0 = localItem.getEndpoint();
                __db.assertNotMainThread();
                // The update statement comes from dao.wgUpdateStatementPool, separate from the
                // pool used for the delete above.
                SqliteStatementPool pool = (SqliteStatementPool)dao.wgUpdateStatementPool;
                SqliteStatement stm = pool.acquire();
                if (configDataOf0 == null) {
                    stm.bindNull(1);
                } else {
                    stm.bindString(1, configDataOf0);
                }
                if (logoOf0 == null) {
                    stm.bindNull(2);
                } else {
                    stm.bindString(2, logoOf0);
                }
                if (endpointOf0 == null) {
                    stm.bindNull(3);
                } else {
                    stm.bindString(3, endpointOf0);
                }
                stm.bindLong(4, existingId);
                __db.beginTransaction();
                try {
                    stm.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                } finally {
                    __db.endTransaction();
                    pool.release(stm);
                }
            } else {
                // As with proxies, the caller's object is marked source 'remote' and stamped with
                // the current epoch milliseconds before insert, which changes the list the caller
                // passed in.
                localItem.setSource("remote");
                localItem.setDateAdded(System.currentTimeMillis());
                dao.insert(localItem);
            }
        }
    }
    /**
     * Applies a state code, first passed through ConfigHelper.stateOf, to a view. Result 0 removes
     * the view from its parent, 1 sets VISIBLE, 2 sets GONE and 3 sets INVISIBLE; any other result
     * leaves the view unchanged. In case 0, a view without a parent is left as it is.
     */
    public static final void applyVisibility(int state, View view) {
        switch (ConfigHelper.stateOf(state)) {
            case 0:
                ViewGroup parent = (ViewGroup)view.getParent();
                if (parent != null) {
                    if (android.util.Log.isLoggable("FragmentManager", 2)) {
                        view.toString();
                        parent.toString();
                    }
                    parent.removeView(view);
                }
                break;
            case 1:
                if (android.util.Log.isLoggable("FragmentManager", 2)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (android.util.Log.isLoggable("FragmentManager", 2)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.GONE);
                break;
            case 3:
                if (android.util.Log.isLoggable("FragmentManager", 2)) {
                    Objects.toString(view);
                }
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }
    /**
     * Returns a new AnimationSpec built from 1 and -1 on each call, so callers never share an
     * instance.
     */
    public static final AnimationSpec createEnterSpec(int finalState) {
        return new AnimationSpec(1, -1);
    }

    /**
     * Counterpart of createEnterSpec that differs only in the second constructor argument, -2
     * instead of -1.
     */
    public static final AnimationSpec createExitSpec(int finalState) {
        return new AnimationSpec(1, -2);
    }
    /**
     * Maps a View visibility constant to this code's state numbers: VISIBLE (0) gives 2, INVISIBLE
     * (4) gives 4 and GONE (8) gives 3. Any other value throws IllegalArgumentException naming it;
     * for example, 5 gives "Unknown visibility 5".
     */
    public static int visibilityToState(int state) {
        switch (state) {
            case 0:
                return 2;
            case 4:
                return 4;
            case 8:
                return 3;
            default:
                throw new IllegalArgumentException(new StringBuilder("Unknown visibility ").append(state).toString());
        }
    }

    /**
     * A view that is VISIBLE but has alpha exactly 0 gets state 4, the same code INVISIBLE maps
     * to; otherwise the visibility mapping decides. Alpha 0 with VISIBLE gives 4, alpha 0.5 with
     * VISIBLE gives 2, and alpha 0 with GONE gives 3, because the alpha test also needs visibility
     * 0. The float test is exact, so alpha 0.001 counts as shown.
     */
    public static int getViewState(View view) {
        if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            return 4;
        }
        return visibilityToState(view.getVisibility());
    }
    /**
     * Returns the negation of the shared FipsStatus.fipsEnabled flag, read again on each call.
     */
    public static final boolean isNotFipsMode(int state) {
      return !FipsStatus.fipsEnabled.get();
    }

    /**
     * Returns true whenever the FIPS flag is off. When the flag is on, the result is whether
     * Conscrypt reports a BoringSSL FIPS build. Conscrypt is reached by reflection, so a failure
     * to load the class, find the method or invoke it is caught, logged at info level and treated
     * as false.
     */
    public static final boolean isFipsBuild(int state) {
      Boolean fipsBuild;
      if (FipsStatus.fipsEnabled.get()) {
        try {
          Class<?> conscryptClass = Class.forName("org.conscrypt.Conscrypt");
          Method isBoringSsl = conscryptClass.getMethod("isBoringSslFIPSBuild");
          // invoke gets null as its receiver, which suits a static method; any exception it throws
          // goes to the catch below.
          fipsBuild = (Boolean) isBoringSsl.invoke(null);
        } catch (Exception e) {
          FipsStatus.logger.info("Conscrypt is not available or does not support checking for FIPS build.");
          fipsBuild = Boolean.FALSE;
        }
        if (!fipsBuild) {
          return false;
        }
      }
      return true;
    }
    /**
     * Computes (state - offset) * min + max: min acts as the scale and max as the added term.
     * Example: state 3, offset 1, min 2, max 5 gives (3 - 1) * 2 + 5 = 9.
     */
    public static float lerp(float state, float offset, float min, float max) {
        return (state - offset) * min + max;
    }

    /**
     * Adds a, b and c to HashingUtil.hash(h), wrapping on int overflow; it differs from hashIntsA
     * only in which helper is applied to h.
     */
    public static int hashIntsC(int h, int a, int b, int c) { return HashingUtil.hash(h) + a + b + c; }

    /**
     * Adds h to the string's hashCode and multiplies by mult, all in wrapping int arithmetic; a
     * null str throws NullPointerException. Example: "a" (hashCode 97), h 3, mult 31 gives (97 +
     * 3) * 31 = 3100.
     */
    public static int hashStringMix(int h, int mult, String str) {
        return (str.hashCode() + h) * mult;
    }

    /**
     * Builds a new ProgressiveMediaSource.Factory from the data source and extractor factories on
     * each call, and wraps the Uri in a MediaItem; nothing is cached between calls.
     */
    public static ProgressiveMediaSource createProgressiveSource(DefaultDataSourceFactory factory, DefaultExtractorsFactory factory2, Uri uri) {
        return new ProgressiveMediaSource.Factory(factory, factory2)
                .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }

    /**
     * DASH version of the same pattern: a new DashMediaSource.Factory per call, given a MediaItem
     * built from the Uri.
     */
    public static DashMediaSource createDashSource(DefaultDataSourceFactory factory, Uri uri) {
        return new DashMediaSource.Factory(factory)
                .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }

    /**
     * HLS version: a new HlsMediaSource.Factory per call, building the source from
     * MediaItem.fromUri.
     */
    public static HlsMediaSource createHlsSource(DefaultDataSourceFactory factory, Uri uri) {
        return new HlsMediaSource.Factory(factory)
                .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
    }

    /**
     * Returns, rather than throws, a ClassCastException with no message. First,
     * list.get(index).getClass() throws IndexOutOfBoundsException for a bad index, or
     * NullPointerException for a null element.
     */
    public static ClassCastException throwElementCast(ArrayList list, int index) {
        list.get(index).getClass();
        return new ClassCastException();
    }
    /**
     * Moves the iterator forward one element as a side effect. It throws NoSuchElementException if
     * the iterator is exhausted, or NullPointerException if the element is null, then returns a
     * new ClassCastException without throwing it.
     */
    public static ClassCastException throwIteratorCast(Iterator iter) {
        iter.next().getClass();
        return new ClassCastException();
    }

    /**
     * capacity only sizes the builder's starting buffer and never truncates. The result is a
     * followed by num: capacity 4, num 42 and a "id=" give "id=42".
     */
    public static String formatWithInts(int capacity, int num, String a) {
        return new StringBuilder(capacity).append(a).append(num).toString();
    }

    /**
     * Yields a followed by num in decimal, so "page" and 3 give "page3". A null a throws
     * NullPointerException, since the StringBuilder(String) constructor rejects null.
     */
    public static String concatIntSuffix(int num, String a) {
        return new StringBuilder(a).append(num).toString();
    }

    /**
     * Long version of concatIntSuffix: p followed by num in decimal, so "t" and -5L give "t-5".
     */
    public static String concatLongSuffix(long num, String p) {
        return new StringBuilder(p).append(num).toString();
    }
    /**
     * Appends to the caller's builder, so sb is changed as well as read. getCanonicalName is null
     * for anonymous and local classes, in which case the text "null" is appended.
     */
    public static String appendCanonicalName(Class cls, StringBuilder sb) {
        sb.append(cls.getCanonicalName());
        return sb.toString();
    }

    /**
     * Joins three strings with no separator. Only a must be non-null; b and c go through append,
     * which writes null as "null".
     */
    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .toString();
    }
    /**
     * Five-string version of concatThree with the same null rules: a must be non-null, and the
     * rest print as "null" when null.
     */
    public static String concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a)
                .append(b)
                .append(c)
                .append(d)
                .append(e)
                .toString();
    }
    /**
     * Returns the builder holding p, then num in decimal, then s, still open for more appends;
     * "[", 7 and "]" give "[7]".
     */
    public static StringBuilder prependIntBuilder(int num, String p, String s) {
        return new StringBuilder(p)
                .append(num)
                .append(s);
    }

    /**
     * Unlike new StringBuilder(a), appending to an empty builder accepts a null a and yields
     * "null".
     */
    public static StringBuilder newBuilderOf(String a) {
        return new StringBuilder().append(a);
    }
}
