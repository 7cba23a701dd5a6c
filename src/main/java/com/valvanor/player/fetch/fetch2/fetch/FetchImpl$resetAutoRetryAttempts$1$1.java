package com.valvanor.player.fetch.fetch2.fetch;

import com.valvanor.player.fetch.fetch2.FetchListener;

import unnamed.DownloadItem;
import unnamed.FetchHelper;

/**
 * Result delivery of a FetchImpl call, run on the main thread by the Fetch task runnables: hands
 * the result (or error) to the caller's callback.
 */
public final class FetchImpl$resetAutoRetryAttempts$1$1 {
    private FetchImpl$resetAutoRetryAttempts$1$1() {
    }

    public static void a(FetchHelper callback, Object result) {
        callback.onResult(result);
    }

    /** Tells the listeners of the last built Fetch the download's current progress. */
    public static void b(DownloadItem download) {
        FetchImpl fetch = FetchImpl.lastInstance;
        if (fetch != null) {
            for (FetchListener listener : fetch.processor.listeners) {
                listener.onProgress(download, download.getEtaInMilliSeconds(), download.getDownloadedBytesPerSecond());
            }
        }
    }
}
