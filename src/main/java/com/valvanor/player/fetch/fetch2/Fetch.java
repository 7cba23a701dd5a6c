/*
 * Callers get an instance from Impl.getInstance, register FetchListener objects and enqueue
 * Requests. They then steer each download by its Request.getId value through pause, resume,
 * cancel, delete or remove. The three stop calls differ only in what happens to the list entry and
 * the file.
 */
package com.valvanor.player.fetch.fetch2;

import com.valvanor.player.fetch.fetch2.fetch.FetchImpl;

import unnamed.FetchHelper;

/**
 * The app's downloader: enqueues HTTP downloads to files, runs at most the configured number at a
 * time, and reports progress and state changes on the main thread.
 */
public interface Fetch {

    /**
     * Queues the request. onEnqueued gets the request back; onError gets a FetchRequest error,
     * e.g. when a download for the same file is already known.
     */
    void enqueue(Request request, FetchHelper onEnqueued, FetchHelper onError);

    /** Hands every known download, as a List of DownloadItem, to the callback. */
    void getDownloads(FetchHelper callback);

    void addListener(FetchListener listener);

    void removeListener(FetchListener listener);

    /**
     * The id is the one Request.getId returns, so the same url and file always address the same
     * download.
     */
    void pause(int id);

    void resume(int id);

    /** Stops the download and keeps it in the list as cancelled; the partial file stays. */
    void cancel(int id);

    /** Stops the download, forgets it and deletes its file. */
    void delete(int id);

    /** Stops the download and forgets it; the file stays. */
    void remove(int id);

    final class Impl {
        /**
         * The private constructor means Impl only hosts the factory and is never instantiated.
         */
        private Impl() {
        }

        /**
         * Instances built for the same namespace share one download list, so every screen sees
         * the same downloads.
         */
        public static Fetch getInstance(FetchConfiguration configuration) {
            // Each call builds a new FetchImpl, which also becomes FetchImpl.lastInstance, the
            // instance reportProgress uses.
            return new FetchImpl(configuration);
        }
    }
}
