/*
 * Shared singleton marker for a continuation that has finished. Reading its context always throws,
 * because nothing can resume it.
 */
package unnamed;

/**
 * The resumable a finished computation's interception is set to.
 */
public final class CompletedResumable implements Resumable {
    public static final CompletedResumable INSTANCE = new CompletedResumable();

    @Override
    public ExecutionContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }
}
