/*
 * Query for every ServerFile row as a raw List; callers cast each element.
 */
package com.valvanor.player.vpnFiles;

import java.util.List;

/**
 * Access to the ServerFile table.
 */
public interface ServerFileDao {
    List getAll();
}
