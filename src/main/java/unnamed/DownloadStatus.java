/*
 * The states a Fetch download can be in, from queued through finished or removed.
 */
package unnamed;

/**
 * State of a Fetch download.
 */
public enum DownloadStatus {
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    REMOVED,
    DELETED
}
