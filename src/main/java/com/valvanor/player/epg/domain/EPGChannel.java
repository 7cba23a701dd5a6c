package com.valvanor.player.epg.domain;

/**
 * A channel row of the TV-guide grid data (EPGData). The grid's files use it only as a type.
 */
public class EPGChannel {
}
