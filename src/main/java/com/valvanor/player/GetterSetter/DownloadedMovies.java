/*
 * A mutable record that ties a category id and a stream id to a stored path. It can be filled
 * through the full constructor or through setters.
 */
package com.valvanor.player.GetterSetter;

public class DownloadedMovies {
    int category_id;
    int stream_id;
    String path;

    /**
     * The empty constructor leaves both ids at 0 and the path null until the setters run.
     */
    public DownloadedMovies() {
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getPath() {
        return path;
    }

    public int getStream_id() {
        return stream_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStream_id(int stream_id) {
        this.stream_id = stream_id;
    }

    public DownloadedMovies(int category_id, int stream_id, String path) {
        this.category_id = category_id;
        this.stream_id = stream_id;
        this.path = path;
    }
}
