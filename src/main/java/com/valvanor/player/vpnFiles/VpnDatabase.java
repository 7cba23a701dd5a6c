/*
 * Keeps one process-wide VpnDatabase, built lazily as a VpnDatabase_Impl over the application
 * context, and hands out its three DAOs; callers reach the tables only through getInstance
 * followed by one DAO accessor.
 */
package com.valvanor.player.vpnFiles;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.RoomDatabase;

/**
 * The VPN database: OpenVPN servers, WireGuard profiles and proxy profiles, one per app.
 */
public abstract class VpnDatabase extends RoomDatabase {

    /**
     * Volatile so that the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile VpnDatabase instance;

    protected VpnDatabase(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    public static VpnDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (VpnDatabase.class) {
                if (instance == null) {
                    instance = new VpnDatabase_Impl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public abstract ServerFileDao serverFileDao();

    public abstract ProxyProfileDao proxyProfileDao();

    public abstract WgProfileDao wgProfileDao();
}
