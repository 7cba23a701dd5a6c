/*
 * Runs a stored refresh action once.
 */
package unnamed;

/**
 * Runs a pending refresh once.
 */
public class SwipeRefreshHelper {
    public Runnable onRefresh;

    public void dispatch() {
        Runnable runnable = onRefresh;
        // Cleared before running, so a nested dispatch finds nothing to rerun.
        onRefresh = null;
        if (runnable != null) {
            runnable.run();
        }
    }
}
