package com.valvanor.player.fetch.fetch2.fetch;

import unnamed.DownloadItem;

/**
 * Result delivery of a FetchImpl call, run on the main thread by the Fetch task runnables: hands
 * the result (or error) to the caller's callback.
 */
public final class FetchImpl$getDownload$1$1 {
    private FetchImpl$getDownload$1$1() {
    }

    public static void a(DownloadItem download) {
        FetchImpl fetch = FetchImpl.lastInstance;
        if (fetch != null) {
            fetch.processor.listeners.forEach(listener -> listener.onProgress(download, download.getEtaInMilliSeconds(), download.getDownloadedBytesPerSecond()));
        }
    }
}
