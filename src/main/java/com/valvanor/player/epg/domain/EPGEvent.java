package com.valvanor.player.epg.domain;

/**
 * A programme of a channel in the TV-guide grid data (EPGData). The grid's files use it only as
 * a type.
 */
public class EPGEvent {
}
