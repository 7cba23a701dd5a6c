/*
 * Runnable whose action depends on kind: kind 1 sets the started flag of the RecreationCallbacks
 * in first, and every other kind unregisters the callbacks in second from the Application in
 * first.
 */
package unnamed;

import android.app.Application;

/**
 * Kind 1: marks the recreation callbacks as started for the token; kind 2: unregisters the
 * callbacks from the application.
 */
public final class PairRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public final boolean flag;

    public PairRunnable(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Only 1 is matched explicitly, so any other kind takes the unregister path, and first
        // must then be an Application and second a RecreationCallbacks.
        switch (kind) {
            case 1:
                ((RecreationCallbacks) first).started = true;
                return;
            default:
                ((Application) first).unregisterActivityLifecycleCallbacks((RecreationCallbacks) second);
                return;
        }
    }
}
