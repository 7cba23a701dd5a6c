/*
 * Event with no fields, posted only to signal its type.
 */
package com.valvanor.player.event;

public class CastSessionStartedEvent {
    public CastSessionStartedEvent() {
    }
}
