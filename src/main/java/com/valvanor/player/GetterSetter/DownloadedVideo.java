/*
 * Plain holder for one downloaded file's listing data, set once in the constructor and read
 * through getters.
 */
package com.valvanor.player.GetterSetter;

/**
 * A downloaded video file: its name, full path, length text (may be empty) and size text.
 */
public class DownloadedVideo {
    private String name;
    private String path;
    /**
     * duration and size are kept as display text, not numbers, so nothing here can sort or sum
     * them.
     */
    private String duration;
    private String size;

    public DownloadedVideo(String name, String path, String duration, String size) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getSize() {
        return size;
    }
}
