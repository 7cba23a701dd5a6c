/*
 * Creates the three tables the first time version 1 of the SQLite file is opened, and hands out
 * one lazily built DAO object per table. ServerFile and WgProfile are both served by
 * RemoteSyncContext, told apart by the constant passed to it, while ProxyProfile uses FocusHolder.
 * Each accessor is synchronized, so concurrent first calls still share one object.
 */
package com.valvanor.player.vpnFiles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.FocusHolder;
import unnamed.RemoteSyncContext;

/**
 * The VPN database's SQLite file "vpn_database" with its three tables, and its DAOs.
 */
public final class VpnDatabase_Impl extends VpnDatabase {

    /**
     * These DAO objects stay null until their accessor first runs; since the accessors return them
     * as ServerFileDao, ProxyProfileDao and WgProfileDao, each declared type must implement the
     * matching interface.
     */
    private FocusHolder proxyProfileDao;
    private RemoteSyncContext serverFileDao;
    private RemoteSyncContext wgProfileDao;

    public VpnDatabase_Impl(Context context) {
        super(new SQLiteOpenHelper(context, "vpn_database", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // IF NOT EXISTS lets these statements run without error when a table is already
                // there. Boolean columns such as is_remote_vpn and is_active are stored as INTEGER
                // NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ServerFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryName` TEXT, `ovpnUserName` TEXT, `ovpnUserPassword` TEXT, `filePath` TEXT, `is_remote_vpn` INTEGER NOT NULL, `country` TEXT, `logo` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `WgProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileName` TEXT, `configData` TEXT, `source` TEXT, `country` TEXT, `logo` TEXT, `endpoint` TEXT, `is_active` INTEGER NOT NULL, `date_added` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ProxyProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileName` TEXT, `proxyType` TEXT, `host` TEXT, `port` INTEGER NOT NULL, `username` TEXT, `password` TEXT, `source` TEXT, `country` TEXT, `logo` TEXT, `is_active` INTEGER NOT NULL, `date_added` INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
    }

    @Override
    public synchronized ServerFileDao serverFileDao() {
        if (serverFileDao == null) {
            // The table constant selects which table this shared class serves; wgProfileDao passes
            // WG_PROFILES instead.
            serverFileDao = new RemoteSyncContext(this, RemoteSyncContext.SERVER_FILES);
        }
        return serverFileDao;
    }

    @Override
    public synchronized ProxyProfileDao proxyProfileDao() {
        if (proxyProfileDao == null) {
            proxyProfileDao = new FocusHolder(this);
        }
        return proxyProfileDao;
    }

    @Override
    public synchronized WgProfileDao wgProfileDao() {
        if (wgProfileDao == null) {
            wgProfileDao = new RemoteSyncContext(this, RemoteSyncContext.WG_PROFILES);
        }
        return wgProfileDao;
    }
}
