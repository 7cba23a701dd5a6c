/*
 * Reads every WgProfile row and inserts one; getAll returns a raw List whose elements callers cast
 * to WgProfile.
 */
package com.valvanor.player.vpnFiles;

import java.util.List;

/**
 * Access to the WgProfile table.
 */
public interface WgProfileDao {
    List getAll();

    void insert(WgProfile profile);
}
