/*
 * Query for every ProxyProfile row as a raw List; callers cast each element.
 */
package com.valvanor.player.vpnFiles;

import java.util.List;

/**
 * Access to the ProxyProfile table.
 */
public interface ProxyProfileDao {
    List getAll();
}
