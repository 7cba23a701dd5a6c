package unnamed;

import androidx.lifecycle.Lifecycle;

/**
 * The lifecycle events the process lifecycle sends.
 */
public final class LifecycleEvent {
    public static final Lifecycle.Event ON_PAUSE = Lifecycle.Event.ON_PAUSE;
    public static final Lifecycle.Event ON_STOP = Lifecycle.Event.ON_STOP;
}
