/*
 * Keeps one download queue per namespace; each queue holds its downloads in insertion order plus a
 * map of running workers with the stop state each must honour. The public calls (add, pause,
 * resume, stop, retryFailedConnections) change a download's status under the instance lock and
 * then call processQueue, which starts one Worker thread per QUEUED download until concurrentLimit
 * workers run. A Worker streams the response into the file and polls stopRequest between buffers.
 * On exit it calls finish, which frees its slot and posts another queue pass. Every listener
 * callback is posted to the main looper through uiHandler, so callbacks arrive on the main thread
 * in the order they were posted.
 */
package com.valvanor.player.fetch.fetch2.helper;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valvanor.player.fetch.fetch2.Downloader;
import com.valvanor.player.fetch.fetch2.FetchConfiguration;
import com.valvanor.player.fetch.fetch2.FetchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.DownloadItem;
import unnamed.DownloadStatus;
import unnamed.FetchRequest;
import unnamed.NotificationHelper;
import unnamed.ServerResponse;

/**
 * The download queue of one Fetch namespace: keeps every download in enqueue order, runs queued
 * ones on worker threads up to the concurrent limit, writes the bytes to the download's file
 * (resuming with a Range request from the bytes already on disk) and tells the listeners on the
 * main thread.
 */
public final class PriorityListProcessorImpl {
    private static final String TAG = "Fetch";
    /**
     * Keyed by namespace and guarded by its own monitor in get, not by any instance lock.
     */
    private static final Map<String, PriorityListProcessorImpl> processors = new HashMap<>();

    public final Context context;
    /**
     * Main-looper handler: every listener callback and every queue pass after a worker ends runs
     * on the main thread through it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so listeners can be added or removed while a posted callback is iterating
     * them.
     */
    public final CopyOnWriteArraySet<FetchListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Insertion order is queue order: processQueue walks it front to back, so earlier-added
     * downloads start first. Putting an id that is already present keeps that id's original
     * position.
     */
    private final LinkedHashMap<Integer, DownloadItem> downloads = new LinkedHashMap<>();
    /** Downloads whose worker thread is running, with the state the worker must stop in (null = keep going). */
    private final HashMap<Integer, DownloadStatus> running = new HashMap<>();
    /**
     * At least 1 after configure. processQueue compares running.size() against it, so lowering it
     * never stops running workers; it only holds back new starts.
     */
    private int concurrentLimit;
    /**
     * Milliseconds between progress reports from a worker; with 0 or a negative value, a report
     * follows every buffer read.
     */
    private long progressInterval;
    private boolean logging;
    /**
     * Read by each worker, outside the lock, at the moment it opens its connection.
     */
    private Downloader downloader;
    /**
     * Makes the connectivity receiver register at most once per processor across reconfigurations.
     * It is set before the attempt, so a failed registration is not tried again.
     */
    private boolean receiverRegistered = false;

    private PriorityListProcessorImpl(Context context) {
        this.context = context;
    }

    /**
     * The processor of the configuration's namespace in the configuration's application; a later
     * configuration updates its settings.
     */
    public static PriorityListProcessorImpl get(FetchConfiguration configuration) {
        // The class-wide lock makes lookup and creation one step, so two callers with the same
        // namespace get the same instance.
        synchronized (processors) {
            PriorityListProcessorImpl processor = processors.get(configuration.namespace);
            // Application contexts are compared by identity. When they differ, a new processor
            // takes the namespace's map slot and the old one is no longer returned by get.
            if (processor == null || processor.context != configuration.appContext) {
                processor = new PriorityListProcessorImpl(configuration.appContext);
                processors.put(configuration.namespace, processor);
            }
            // Runs on every call, so the latest configuration's limit, interval, logging and
            // downloader take effect.
            processor.configure(configuration);
            return processor;
        }
    }

    private synchronized void configure(FetchConfiguration configuration) {
        // Example: a configured limit of 0 or -3 becomes 1, so at least one download can run.
        concurrentLimit = Math.max(1, configuration.concurrentLimit);
        progressInterval = configuration.progressReportingIntervalMillis;
        logging = configuration.loggingEnabled;
        downloader = configuration.httpDownloader;
        // With no injected downloader, a default one passes the same url and start byte on to
        // Downloader.openConnection.
        if (downloader == null) {
            downloader = new Downloader() {
                @Override
                public ServerResponse execute(String url, long fromByte) throws IOException {
                    return Downloader.openConnection(url, fromByte);
                }
            };
        }
        if (!receiverRegistered) {
            receiverRegistered = true;
            // The receiver and a connectivity-change filter go to NotificationHelper. A
            // RuntimeException is logged and swallowed so configuration still completes, and the
            // queue then advances only through its own calls.
            try {
                NotificationHelper.registerBackoffResetReceiver(context,
                        new PriorityBackoffResetReceiver(this),
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (RuntimeException e) {
                log("network receiver not registered: " + e.getMessage());
            }
        }
    }

    /**
     * Returns a copy of the list in queue order. The caller can change the list without touching
     * the queue, but the elements are the same DownloadItem objects the workers update.
     */
    public synchronized List<DownloadItem> getDownloads() {
        return new ArrayList<>(downloads.values());
    }

    /**
     * Adds the download; false if the same download is already queued, running, paused, or
     * completed with its file still there.
     */
    public synchronized boolean add(DownloadItem download) {
        DownloadItem known = downloads.get(download.getId());
        // A known id blocks re-adding unless it ended FAILED or CANCELLED, or it is COMPLETED and
        // its file is gone. Example: a COMPLETED download whose file was removed from disk can be
        // added again and starts over. REMOVED and DELETED ids are never known, because stop drops
        // them from the map.
        if (known != null && known.getStatus() != DownloadStatus.FAILED && known.getStatus() != DownloadStatus.CANCELLED
                && !(known.getStatus() == DownloadStatus.COMPLETED && !new File(known.getFile()).exists())) {
            return false;
        }
        // The new item replaces the old one under the same id and keeps that id's earlier place in
        // the queue order.
        downloads.put(download.getId(), download);
        download.setStatus(DownloadStatus.QUEUED);
        notifyListeners(download, DownloadStatus.QUEUED, null);
        // Starts the download at once if a worker slot is free.
        processQueue();
        return true;
    }

    public synchronized void pause(int id) {
        DownloadItem download = downloads.get(id);
        if (download == null) {
            return;
        }
        // A running download is only flagged. Its worker sees the flag at the next buffer, stops,
        // closes the file and then sets PAUSED itself.
        if (running.containsKey(id)) {
            running.put(id, DownloadStatus.PAUSED);
        } else if (download.getStatus() == DownloadStatus.QUEUED) {
            // Only a still-waiting download is paused directly; completed, failed, cancelled and
            // already paused downloads are left as they are.
            download.setStatus(DownloadStatus.PAUSED);
            notifyListeners(download, DownloadStatus.PAUSED, null);
        }
    }

    public synchronized void resume(int id) {
        DownloadItem download = downloads.get(id);
        // A running id is ignored, including one whose worker is still winding down after a pause
        // or stop request.
        if (download == null || running.containsKey(id)) {
            return;
        }
        DownloadStatus status = download.getStatus();
        // The bytes already on disk stay, so the worker continues from the file's current length.
        if (status == DownloadStatus.PAUSED || status == DownloadStatus.FAILED || status == DownloadStatus.CANCELLED) {
            download.setStatus(DownloadStatus.QUEUED);
            download.setError(FetchRequest.NONE);
            notifyListeners(download, DownloadStatus.QUEUED, null);
            processQueue();
        }
    }

    /** Ends the download in state (CANCELLED, REMOVED or DELETED); DELETED also deletes the file. */
    public synchronized void stop(int id, DownloadStatus state) {
        DownloadItem download = downloads.get(id);
        if (download == null) {
            return;
        }
        // CANCELLED keeps the item listed so resume can restart it. REMOVED and DELETED drop it,
        // so its id can be added again as new.
        if (state != DownloadStatus.CANCELLED) {
            downloads.remove(id);
        }
        download.setStatus(state);
        if (running.containsKey(id)) {
            // The worker deletes the file itself once it has closed it.
            running.put(id, state);
        } else if (state == DownloadStatus.DELETED) {
            // A download that is not running has no open file, so DELETED removes the file here at
            // once.
            new File(download.getFile()).delete();
        }
        notifyListeners(download, state, null);
        // A pass runs now. When the stopped download's worker is still running, its slot frees
        // only in finish, which posts another pass.
        processQueue();
    }

    /** Puts downloads that failed for want of a connection back in the queue. */
    public synchronized void retryFailedConnections() {
        // Only FAILED downloads with CONNECTION_ERROR are re-queued; HTTP_ERROR and FILE_ERROR
        // failures stay failed. No listener is told here, and nothing starts until processQueue
        // runs.
        for (DownloadItem download : downloads.values()) {
            if (download.getStatus() == DownloadStatus.FAILED && download.getError() == FetchRequest.CONNECTION_ERROR) {
                download.setStatus(DownloadStatus.QUEUED);
                download.setError(FetchRequest.NONE);
            }
        }
    }

    /** Runs one pass over the queue: starts queued downloads while fewer than the limit run. */
    public synchronized void processQueue() {
        for (DownloadItem download : downloads.values()) {
            // The limit is checked before each item, so a pass stops as soon as the slots are
            // full. Example: with limit 2 and one download running, only the first QUEUED item
            // found is started.
            if (running.size() >= concurrentLimit) {
                return;
            }
            // The running check skips an id whose earlier worker is still finishing, for example
            // one cancelled and then re-added, so one id never has two workers.
            if (download.getStatus() == DownloadStatus.QUEUED && !running.containsKey(download.getId())) {
                // The slot is reserved with a null stop state before the thread starts, so pause
                // and stop calls made right away already see the download as running.
                running.put(download.getId(), null);
                download.setStatus(DownloadStatus.DOWNLOADING);
                Thread worker = new Thread(new Worker(download), "fetch-" + download.getId());
                worker.start();
            }
        }
    }

    /**
     * Workers poll this between reads. Taking the instance lock makes a stop state set by another
     * thread visible to the worker.
     */
    private synchronized DownloadStatus stopRequest(int id) {
        return running.get(id);
    }

    /**
     * Removing the entry frees the slot and returns the last requested stop state, which is null
     * when the worker ended on its own.
     */
    private synchronized DownloadStatus finish(DownloadItem download) {
        DownloadStatus stopState = running.remove(download.getId());
        // The next pass is posted instead of run here, so it runs on the main thread after this
        // lock is released.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
        return stopState;
    }

    /**
     * Notifications are posted, not delivered inline, so listeners never run on a worker thread or
     * while the queue lock is held. The download's fields are read only when the Runnable runs, so
     * they may already have moved on.
     */
    private void notifyListeners(final DownloadItem download, final DownloadStatus event, final FetchRequest error) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FetchListener listener : listeners) {
                    switch (event) {
                        case QUEUED:
                            listener.onQueued(download);
                            break;
                        case DOWNLOADING:
                            // Reports the ETA and speed the worker last stored.
                            listener.onProgress(download, download.getEtaInMilliSeconds(), download.getDownloadedBytesPerSecond());
                            break;
                        case PAUSED:
                            listener.onPaused(download);
                            break;
                        case COMPLETED:
                            listener.onCompleted(download);
                            break;
                        case CANCELLED:
                            listener.onCancelled(download);
                            break;
                        case REMOVED:
                            listener.onRemoved(download);
                            break;
                        case DELETED:
                            listener.onDeleted(download);
                            break;
                        case FAILED:
                            listener.onError(download, error);
                            break;
                        // Any other status produces no callback.
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void log(String message) {
        // Debug logging happens only when the configuration enabled it.
        if (logging) {
            Log.d(TAG, message);
        }
    }

    /** Fetches one download into its file. */
    private final class Worker implements Runnable {
        private final DownloadItem download;

        Worker(DownloadItem download) {
            this.download = download;
        }

        @Override
        public void run() {
            File file = new File(download.getFile());
            ServerResponse response = null;
            OutputStream output = null;
            FetchRequest error = null;
            try {
                File parent = file.getParentFile();
                // Missing parent directories are created before the file is sized or opened.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // The bytes already on disk set the resume point. Example: a 3000-byte partial
                // file asks the downloader to start at byte 3000; a missing file starts at 0.
                long from = file.exists() ? file.length() : 0L;
                log("start " + download.getUrl() + " from byte " + from);
                response = downloader.execute(download.getUrl(), from);
                // A 416 answer to a request that starts past zero counts as a whole file.
                // Downloaded and total both become the file length, and with no error the download
                // ends COMPLETED.
                if (from > 0L && response.code == 416) {
                    // The file on disk is already whole.
                    download.setDownloaded(from);
                    download.setTotal(from);
                } else if (!response.isSuccessful() || response.byteStream == null) {
                    // Any other unsuccessful answer, or one without a body, fails with HTTP_ERROR
                    // and leaves the file untouched.
                    error = FetchRequest.HTTP_ERROR;
                } else {
                    // A full, non-partial answer restarts at byte 0. The file below is then opened
                    // without append, so the old bytes are overwritten.
                    if (!response.isPartial) {
                        from = 0L;
                    }
                    download.setDownloaded(from);
                    // Total is the resume offset plus the body length, or -1 when the length is
                    // unknown. Example: starting at 3000 with 7000 bytes announced gives a total
                    // of 10000.
                    download.setTotal(response.contentLength >= 0L ? from + response.contentLength : -1L);
                    notifyListeners(download, DownloadStatus.DOWNLOADING, null);
                    // Appends only when continuing past byte 0.
                    output = new FileOutputStream(file, from > 0L);
                    InputStream input = response.byteStream;
                    byte[] buffer = new byte[8192];
                    long lastReport = System.currentTimeMillis();
                    long bytesAtLastReport = download.getDownloaded();
                    int count;
                    // The stop state is checked before each read, so a pause or stop takes effect
                    // within one buffer. The loop also ends at end of stream.
                    while (stopRequest(download.getId()) == null && (count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        download.setDownloaded(download.getDownloaded() + count);
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= progressInterval) {
                            // Bytes per second over the last interval, with a divisor of at least
                            // 1 ms. Example: 512000 bytes in 2000 ms gives 256000 B/s.
                            long speed = (download.getDownloaded() - bytesAtLastReport) * 1000L / Math.max(1L, now - lastReport);
                            download.setDownloadedBytesPerSecond(speed);
                            // ETA is the remaining bytes at that speed, or -1 when the total is
                            // unknown or the speed is 0. Example: 2560000 bytes left at 256000 B/s
                            // gives 10000 ms.
                            download.setEtaInMilliSeconds(download.getTotal() > 0L && speed > 0L
                                    ? (download.getTotal() - download.getDownloaded()) * 1000L / speed : -1L);
                            lastReport = now;
                            bytesAtLastReport = download.getDownloaded();
                            notifyListeners(download, DownloadStatus.DOWNLOADING, null);
                        }
                    }
                    output.flush();
                }
            } catch (IOException e) {
                log("download " + download.getId() + " failed: " + e.getMessage());
                // An IOException counts as FILE_ERROR only when the parent directory is not
                // writable. Any other IOException, including a read timeout, becomes
                // CONNECTION_ERROR, which a connectivity broadcast can retry.
                error = file.getParentFile() != null && !file.getParentFile().canWrite() ? FetchRequest.FILE_ERROR : FetchRequest.CONNECTION_ERROR;
            } finally {
                // Streams are closed before finish, so the file is closed before a DELETED stop
                // removes it and before a next worker for the same id opens it.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (response != null) {
                        response.close();
                    }
                } catch (IOException ignored) {
                }
            }
            // A stop state requested during the run outranks any error: a paused or stopped
            // download never reports FAILED or COMPLETED.
            DownloadStatus stopState = finish(download);
            if (stopState == DownloadStatus.PAUSED) {
                download.setStatus(DownloadStatus.PAUSED);
                notifyListeners(download, DownloadStatus.PAUSED, null);
            } else if (stopState == DownloadStatus.DELETED) {
                // stop() already set and announced DELETED; here only the now-closed file is
                // removed.
                file.delete();
            } else if (stopState != null) {
                // Cancelled or removed: the state was set and announced by stop().
                return;
            } else if (error != null) {
                // A failure reached only when no stop was requested; CONNECTION_ERROR failures can
                // be re-queued by retryFailedConnections.
                download.setStatus(DownloadStatus.FAILED);
                download.setError(error);
                notifyListeners(download, DownloadStatus.FAILED, error);
            } else {
                // On success, total becomes the bytes actually counted, which replaces an unknown
                // total of -1.
                download.setTotal(download.getDownloaded());
                download.setEtaInMilliSeconds(0L);
                download.setStatus(DownloadStatus.COMPLETED);
                notifyListeners(download, DownloadStatus.COMPLETED, null);
            }
        }
    }
}
