/*
 * A list of deferred runnables that process runs and empties.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Pending work run once its connection is there.
 */
public class ConnectionTask {
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public static void process(ConnectionTask task) {
        // Copies and clears before running, so work added by a runnable waits for a later process
        // call instead of joining this loop.
        ArrayList<Runnable> work = new ArrayList<>(task.pending);
        task.pending.clear();
        for (Runnable runnable : work) {
            runnable.run();
        }
    }
}
