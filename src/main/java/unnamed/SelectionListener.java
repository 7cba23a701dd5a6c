/*
 * Single-method callback; the chosen directory arrives wrapped in a PathCallback, not as a plain
 * path.
 */
package unnamed;

/**
 * Told when a directory is chosen; the callback receives its path.
 */
public interface SelectionListener {
    void onDirectorySelected(PathCallback callback);
}
