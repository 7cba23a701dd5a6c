/*
 * Mutable record of one download, built from a Request's id, URL and file. Status and counters are
 * volatile, so a value set on Fetch's thread is seen by getters on another thread. Each field is
 * written on its own, so two getters may return values from different updates.
 */
package unnamed;

import com.valvanor.player.fetch.fetch2.Request;

/**
 * One Fetch download: what it fetches, where it writes, its state and progress. Fetch updates it
 * from its worker thread; readers get the values of the last update.
 */
public final class DownloadItem {
    private final int id;
    private final String url;
    private final String file;
    private volatile DownloadStatus status = DownloadStatus.QUEUED;
    private volatile long downloaded;
    /**
     * -1 marks an unknown total, which getProgress turns into -1.
     */
    private volatile long total = -1L;
    private volatile long downloadedBytesPerSecond;
    /**
     * -1 likewise marks an unknown remaining time.
     */
    private volatile long etaInMilliSeconds = -1L;
    /**
     * Starts at FetchRequest.NONE until setError is called.
     */
    private volatile FetchRequest error = FetchRequest.NONE;

    public DownloadItem(Request request) {
        this.id = request.getId();
        this.url = request.getUrl();
        this.file = request.getFile();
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

    public DownloadStatus getStatus() {
        return status;
    }

    public long getDownloaded() {
        return downloaded;
    }

    /** Total size in bytes, or -1 while unknown. */
    public long getTotal() {
        return total;
    }

    /** Percent done, 0-100, or -1 while the total is unknown. */
    public int getProgress() {
        // A completed download reports 100 even if the counted bytes never reached the total.
        if (status == DownloadStatus.COMPLETED) {
            return 100;
        }
        // A zero or unknown total would give no meaningful ratio, so it is reported as -1.
        if (total <= 0L) {
            return -1;
        }
        // Multiplying before dividing keeps whole percents in long arithmetic; for example, 250 of
        // 1000 bytes gives 25.
        return (int) (downloaded * 100L / total);
    }

    public long getDownloadedBytesPerSecond() {
        return downloadedBytesPerSecond;
    }

    public long getEtaInMilliSeconds() {
        return etaInMilliSeconds;
    }

    public FetchRequest getError() {
        return error;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setDownloadedBytesPerSecond(long bytesPerSecond) {
        this.downloadedBytesPerSecond = bytesPerSecond;
    }

    public void setEtaInMilliSeconds(long eta) {
        this.etaInMilliSeconds = eta;
    }

    public void setError(FetchRequest error) {
        this.error = error;
    }
}
