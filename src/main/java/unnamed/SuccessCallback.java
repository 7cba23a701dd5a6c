/*
 * A single-method callback that receives a task's result as an untyped Object.
 */
package unnamed;

/**
 * Told when a task succeeded, with its result.
 */
public interface SuccessCallback {
    void onSuccess(Object result);
}
