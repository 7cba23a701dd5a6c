/*
 * Event object that carries a remaining session time as a long; the no-argument constructor leaves
 * it at 0 until the setter is called.
 */
package com.valvanor.player.event;

public class CastSessionEndedEvent {
    private long sessionRemainingTime;

    public CastSessionEndedEvent() {
    }

    public CastSessionEndedEvent(long sessionRemainingTime) {
        this.sessionRemainingTime = sessionRemainingTime;
    }

    public long getSessionRemainingTime() {
        return sessionRemainingTime;
    }

    public void setSessionRemainingTime(long sessionRemainingTime) {
        this.sessionRemainingTime = sessionRemainingTime;
    }
}
