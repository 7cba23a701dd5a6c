/*
 * Abstraction over the HTTP request that starts or resumes a download, with openConnection as the
 * built-in HttpURLConnection version.
 */
package com.valvanor.player.fetch.fetch2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ServerResponse;

/**
 * Opens the HTTP connection of a download. The app passes HttpDownloader to the configuration;
 * without one, Fetch opens connections with {@link #openConnection}.
 */
public interface Downloader {

    /**
     * Requests url starting at byte fromByte (0 = whole file; more than 0 sends a Range header)
     * and returns the server's answer with its body stream open.
     */
    ServerResponse execute(String url, long fromByte) throws IOException;

    /** Plain HttpURLConnection GET, following redirects, with a Range header when resuming. */
    static ServerResponse openConnection(String url, long fromByte) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        // Connecting and each read each give up after 20 s with an IOException instead of waiting
        // without end.
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        if (fromByte > 0L) {
            // Example: fromByte 1000 sends "bytes=1000-", asking for everything from byte 1000 on.
            // A value of 0 or less sends no Range.
            connection.setRequestProperty("Range", "bytes=" + fromByte + "-");
        }
        int code = connection.getResponseCode();
        // A 206 status marks the reply as partial. The body stream is opened only for 2xx codes
        // and is null otherwise, and getContentLengthLong gives -1 when the length is unknown.
        return new ServerResponse(code, connection.getContentLengthLong(), code == HttpURLConnection.HTTP_PARTIAL,
                code >= 200 && code < 300 ? connection.getInputStream() : null, connection::disconnect);
    }
}
