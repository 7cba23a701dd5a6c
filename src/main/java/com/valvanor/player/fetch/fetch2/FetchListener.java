/*
 * Each callback carries the DownloadItem it concerns. FetchImpl.addListener puts implementations
 * in its processor's list, which every instance built on that processor shares.
 */
package com.valvanor.player.fetch.fetch2;

import unnamed.DownloadItem;
import unnamed.FetchRequest;

/**
 * State changes of downloads, called on the main thread. Listeners override the ones they need.
 */
public interface FetchListener {
    default void onQueued(DownloadItem download) {
    }

    /**
     * FetchImpl.reportProgress fills etaInMilliSeconds and downloadedBytesPerSecond from the
     * DownloadItem's own getters.
     */
    default void onProgress(DownloadItem download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    default void onPaused(DownloadItem download) {
    }

    default void onCompleted(DownloadItem download) {
    }

    default void onCancelled(DownloadItem download) {
    }

    default void onRemoved(DownloadItem download) {
    }

    default void onDeleted(DownloadItem download) {
    }

    default void onError(DownloadItem download, FetchRequest error) {
    }
}
