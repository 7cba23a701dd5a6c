/*
 * Base continuation that carries an execution context and lazily wraps itself in a dispatcher
 * found there. intercepted() builds the wrapper on first use and caches it, or caches itself when
 * the context has no interceptor. releaseIntercepted() detaches any pending cancellable
 * continuation from that wrapper and then leaves a completed marker in the cache.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class SuspendContinuation extends ResumableBase {
    private final ExecutionContext _context;
    private transient Resumable intercepted;

    public SuspendContinuation(Resumable completion, ExecutionContext context) {
        super(completion);
        this._context = context;
    }

    public SuspendContinuation(Resumable completion) {
        super(completion);
        // Takes the context from completion; a null completion leaves the context null.
        this._context = completion != null ? completion.getContext() : null;
    }

    @Override
    public ExecutionContext getContext() {
        ExecutionContext context = this._context;
        return context;
    }

    public final Resumable intercepted() {
        Resumable result;
        Resumable current = this.intercepted;
        // Looked up only while the cache is empty; later calls return the cached object without
        // consulting the context.
        if (current == null) {
            ContextElement element = getContext().get(ConfigProvider.interceptorKey);
            if (element != null) {
                result = new DispatchedResumable((Dispatcher) element, this);
            } else {
                result = this;
            }
            this.intercepted = result;
            current = result;
        }
        return current;
    }

    @Override
    public void releaseIntercepted() {
        Resumable current = this.intercepted;
        // Nothing to detach when the continuation was never intercepted or intercepted to itself.
        // Any other cached value is cast to DispatchedResumable.
        if (!(current == null || current == this)) {
            DispatchedResumable dispatched = (DispatchedResumable) current;
            AtomicReferenceFieldUpdater updater;
            // Wait while the reusable slot is claimed, then detach any pending cancellable continuation
            do {
                updater = DispatchedResumable.reusableUpdater;
            } while (updater.get(dispatched) == Markers.CLAIMED);
            Object state = updater.get(dispatched);
            CancellableResumable cancellable;
            if (state instanceof CancellableResumable) {
                cancellable = (CancellableResumable) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                cancellable.detach();
            }
        }
        // Set on every path, so a later intercepted() finds the cache non-null and returns
        // CompletedResumable.INSTANCE instead of rebuilding a wrapper.
        this.intercepted = CompletedResumable.INSTANCE;
    }
}
