/*
 * Pairs a dispatcher with the continuation it will resume, and always reports the continuation's
 * own context. reusable is volatile and updated through the static field updater, which gives
 * atomic compare-and-set on it without a separate atomic object for each instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A resumable sent through a dispatcher; reusable holds the cancellable state while in use
 * (Markers.CLAIMED while being claimed).
 */
public class DispatchedResumable implements Resumable {
    public static final AtomicReferenceFieldUpdater reusableUpdater = AtomicReferenceFieldUpdater.newUpdater(DispatchedResumable.class, Object.class, "reusable");

    public final Dispatcher dispatcher;
    public final Resumable continuation;
    public volatile Object reusable;

    public DispatchedResumable(Dispatcher dispatcher, Resumable continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public ExecutionContext getContext() {
        return continuation.getContext();
    }
}
