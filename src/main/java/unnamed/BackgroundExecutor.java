/*
 * A fixed pool of four threads shared by the app; tasks beyond four wait in the queue until a
 * thread is free.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for work that must stay off the main thread (cache restore, EPG source loads).
 */
public final class BackgroundExecutor {

    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
