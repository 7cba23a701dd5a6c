/*
 * A base for chained resumable steps: each step keeps the step it completes into and borrows that
 * step's context, so a whole chain shares one context. A step without a completion has no context
 * and returns null.
 */
package unnamed;

/**
 * A resumable step of a suspended call, completing into the next one.
 */
public abstract class ResumableBase implements Resumable {
    public final Resumable completion;

    public ResumableBase(Resumable completion) {
        this.completion = completion;
    }

    @Override
    public ExecutionContext getContext() {
        return completion != null ? completion.getContext() : null;
    }

    public void releaseIntercepted() {
    }
}
