/*
 * Each instance binds to the processor that PriorityListProcessorImpl.get returns for its
 * configuration. It forwards list changes, listener registration and pause, resume and stop calls
 * to that processor. Callbacks given to enqueue and getDownloads run later on the main looper
 * through uiHandler, never inside the call itself.
 */
package com.valvanor.player.fetch.fetch2.fetch;

import android.os.Handler;
import android.os.Looper;

import com.valvanor.player.fetch.fetch2.Fetch;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.fetch.fetch2.FetchListener;
import com.valvanor.player.fetch.fetch2.Request;
import com.valvanor.player.fetch.fetch2.helper.PriorityListProcessorImpl;

import unnamed.DownloadItem;
import unnamed.DownloadStatus;
import unnamed.FetchHelper;
import unnamed.FetchRequest;

/**
 * Fetch on top of the namespace's PriorityListProcessorImpl. Results of the asynchronous calls
 * are handed to the callbacks on the main thread through the Fetch task runnables.
 */
public final class FetchImpl implements Fetch {
    /** The most recently built instance; DownloadTask reports progress to its listeners. */
    public static FetchImpl lastInstance;

    public final FetchConfiguration configuration;
    public final PriorityListProcessorImpl processor;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
        this.processor = PriorityListProcessorImpl.get(configuration);
        lastInstance = this;
    }

    /** Tells the listeners of the last built Fetch the download's current progress. */
    public static void reportProgress(DownloadItem download) {
        FetchImpl fetch = lastInstance;
        // If no instance has been built yet, the progress report is dropped.
        if (fetch != null) {
            for (FetchListener listener : fetch.processor.listeners) {
                listener.onProgress(download, download.getEtaInMilliSeconds(), download.getDownloadedBytesPerSecond());
            }
        }
    }

    @Override
    public void enqueue(final Request request, final FetchHelper onEnqueued, final FetchHelper onError) {
        // When add returns false, which the error code treats as an existing download, the call
        // ends with only onError posted.
        if (!processor.add(new DownloadItem(request))) {
            post(onError, FetchRequest.REQUEST_ALREADY_EXIST);
            return;
        }
        // A null onEnqueued is skipped, just as post skips a null onError.
        if (onEnqueued != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onEnqueued.onResult(request);
                }
            });
        }
    }

    @Override
    public void getDownloads(FetchHelper callback) {
        // The list is taken from the processor right away on the calling thread; only its delivery
        // to callback waits for the main looper.
        uiHandler.post(new FetchListTask(7, processor.getDownloads(), callback));
    }

    @Override
    public void addListener(FetchListener listener) {
        // The list belongs to the processor, so a listener added through one instance is also seen
        // by other instances sharing that processor.
        processor.listeners.add(listener);
    }

    @Override
    public void removeListener(FetchListener listener) {
        processor.listeners.remove(listener);
    }

    @Override
    public void pause(int id) {
        processor.pause(id);
    }

    @Override
    public void resume(int id) {
        processor.resume(id);
    }

    @Override
    public void cancel(int id) {
        // cancel, delete and remove all end in processor.stop; only the status passed decides what
        // happens to the entry and its file.
        processor.stop(id, DownloadStatus.CANCELLED);
    }

    @Override
    public void delete(int id) {
        processor.stop(id, DownloadStatus.DELETED);
    }

    @Override
    public void remove(int id) {
        processor.stop(id, DownloadStatus.REMOVED);
    }

    private void post(FetchHelper onError, FetchRequest error) {
        if (onError != null) {
            uiHandler.post(new FetchRequestTask(onError, error, 1));
        }
    }
}
