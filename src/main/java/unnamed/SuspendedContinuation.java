/*
 * Contract for a call paused until a task finishes, then resumed or cancelled.
 */
package unnamed;

/**
 * A suspended call waiting for a task: resumed with the task's result, or cancelled.
 */
public interface SuspendedContinuation {
    void resumeWith(Object result);

    boolean cancel(Throwable cause);
}
