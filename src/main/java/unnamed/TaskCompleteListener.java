/*
 * Both methods receive the finished AppUpdateInfoTask; then() returns the continuation's value.
 */
package unnamed;

/**
 * Told when a task completes; then() continues a task with another result.
 */
public interface TaskCompleteListener {
    void onComplete(AppUpdateInfoTask task);

    Object then(AppUpdateInfoTask task);
}
