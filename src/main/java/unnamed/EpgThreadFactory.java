/*
 * Creates threads named "epg-worker" at priority 2, below the default of 5, for an executor to run
 * its tasks on.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class EpgThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r, "epg-worker");
        t.setPriority(2);
        return t;
    }
}
