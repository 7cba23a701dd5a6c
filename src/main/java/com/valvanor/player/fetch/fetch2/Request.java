/*
 * Immutable pair of URL and target file, with an id computed once in the constructor.
 */
package com.valvanor.player.fetch.fetch2;

/**
 * A download to enqueue: the URL to fetch and the file path to write. The id is derived from
 * both, so the same URL to the same file is the same download.
 */
public class Request {
    private final String url;
    private final String file;
    private final int id;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        // Any two requests whose url + file text is equal get the same String hashCode, and so the
        // same id, even across app runs.
        this.id = (url + file).hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }
}
