/*
 * Holds one EPG or catch-up row, set once by the constructor and read through getters. Being
 * Serializable, a whole row can go through Java serialization.
 */
package com.valvanor.player.GetterSetter;

import java.io.Serializable;

/**
 * One programme row of the EPG and catch-up lists: day/start, time or duration, and whether it is playing now ("1"/"0").
 */
public class StreamDetailsGetterSetter implements Serializable {
    int stream_id;
    String title;
    String desc;
    String start;
    String duration;
    /**
     * nowPlaying is a string, not a boolean, so a check must compare text, e.g.
     * "1".equals(getNowPlaying()).
     */
    String nowPlaying;
    /**
     * username and serverUrl travel with each row, so whoever holds a row also has the account and
     * server it came from.
     */
    String username;
    String serverUrl;

    public StreamDetailsGetterSetter(int stream_id, String title, String desc, String start, String duration, String nowPlaying, String username, String serverUrl) {
        this.stream_id = stream_id;
        this.title = title;
        this.desc = desc;
        this.start = start;
        this.duration = duration;
        this.nowPlaying = nowPlaying;
        this.username = username;
        this.serverUrl = serverUrl;
    }

    public int getStream_id() {
        return stream_id;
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

    public String getDuration() {
        return duration;
    }

    public String getNowPlaying() {
        return nowPlaying;
    }

    public String getUsername() {
        return username;
    }

    public String getServerUrl() {
        return serverUrl;
    }

}
