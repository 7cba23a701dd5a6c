/*
 * Holds one programme's title, description, start, stop and channel id exactly as given, with
 * getters only. Times stay as XMLTV text, so any parsing happens where they are used.
 */
package com.valvanor.player.GetterSetter;

import java.io.Serializable;

/**
 * One XMLTV programme of a channel (times in the XMLTV form yyyyMMddHHmmss Z).
 */
public class LiveEpg implements Serializable {
    String title;
    String desc;
    String start;
    String stop;
    String channelId;

    public LiveEpg(String title, String desc, String start, String stop, String channelId) {
        this.title = title;
        this.desc = desc;
        this.start = start;
        this.stop = stop;
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getStart() {
        return start;
    }

    public String getStop() {
        return stop;
    }

    public String getChannelId() {
        return channelId;
    }

}
