/*
 * Mutable counters and flags alongside a registry; both flags start true, marking pause and stop
 * as already sent.
 */
package unnamed;

import androidx.lifecycle.LifecycleRegistry;

/**
 * The process lifecycle: started and resumed activity counts, and whether pause and stop were sent.
 */
public class LifecycleStateObserver {
    public int resumeCount;
    public int stopCount;
    public boolean pauseFlag = true;
    public boolean stopFlag = true;
    public LifecycleRegistry registry;
}
