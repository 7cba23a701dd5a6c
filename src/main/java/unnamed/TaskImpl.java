/*
 * Holds a finished task's outcome in public fields. The getters return the stored result and
 * exception exactly as they were set, with no completion check.
 */
package unnamed;

/**
 * A task completed once with a result, an exception or a cancellation.
 */
public class TaskImpl extends AppUpdateInfoTask {
    public boolean canceled;
    public Object result;
    public Exception exception;

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Object getResult() {
        return result;
    }
}
