/*
 * Callback that a task calls once the task has been cancelled.
 */
package unnamed;

/**
 * Told when a task was cancelled.
 */
public interface CancelCallback {
    void onCanceled();
}
