/*
 * Every download request, including a resumed one that starts at fromByte, goes straight to
 * Downloader.openConnection, with nothing added here.
 */
package unnamed;

import com.valvanor.player.fetch.fetch2.Downloader;

import java.io.IOException;

/**
 * The downloader the app gives Fetch: plain HttpURLConnection requests, resuming with a Range
 * header.
 */
public final class HttpDownloader implements Downloader {

    @Override
    public ServerResponse execute(String url, long fromByte) throws IOException {
        return Downloader.openConnection(url, fromByte);
    }
}
