/*
 * Holds the open body stream and the connection behind it, and closing it releases both. Whoever
 * receives it must close it, for example with try-with-resources, since it is Closeable.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A server's answer to a download request: status code, body length (-1 if unknown), whether the
 * body starts at the requested offset (206), and the open body stream.
 */
public final class ServerResponse implements Closeable {
    public final int code;
    public final long contentLength;
    public final boolean isPartial;
    public final InputStream byteStream;
    private final Closeable connection;

    public ServerResponse(int code, long contentLength, boolean isPartial, InputStream byteStream, Closeable connection) {
        this.code = code;
        this.contentLength = contentLength;
        this.isPartial = isPartial;
        this.byteStream = byteStream;
        this.connection = connection;
    }

    public boolean isSuccessful() {
        // Any 2xx code counts, so a 206 partial answer passes too; isPartial tells whether the
        // body starts at the requested offset.
        return code >= 200 && code < 300;
    }

    @Override
    public void close() throws IOException {
        // The stream is closed before the connection; a null stream or connection is skipped.
        if (byteStream != null) {
            byteStream.close();
        }
        if (connection != null) {
            connection.close();
        }
    }
}
