/*
 * Single-method callback that takes the list untyped, as an Object.
 */
package unnamed;

/**
 * Receives the download list, to check that no download is still running.
 */
public interface ListResultCallback {
    void checkDownloadsComplete(Object list);
}
