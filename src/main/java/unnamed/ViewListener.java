/*
 * Takes a virtual view id, an action and its argument bundle, and returns true if the action was
 * performed.
 */
package unnamed;

import android.os.Bundle;

/**
 * Performs an accessibility action on a virtual view; true when performed.
 */
public interface ViewListener {
    boolean onBundleEvent(int virtualViewId, int action, Bundle arguments);
}
