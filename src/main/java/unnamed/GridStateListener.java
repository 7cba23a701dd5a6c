/*
 * Receives each new entrance status of a grid.
 */
package unnamed;

/**
 * Told when a grid's entrance status changes.
 */
public interface GridStateListener {
    void onStatusChanged(int status);
}
