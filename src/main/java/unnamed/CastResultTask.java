/*
 * Runnable that carries a cast list to a movie detail callback; run passes the stored list to
 * onListReady as it is, with no copy or filtering.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Hands the movie's cast list to the detail screen's callback on the main thread.
 */
public final class CastResultTask implements Runnable {
    public final MovieDetailCallback callback;
    public final ArrayList cast;
    public final int kind;

    public CastResultTask(MovieDetailCallback callback, ArrayList cast, int kind) {
        this.callback = callback;
        this.cast = cast;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onListReady(cast);
    }
}
