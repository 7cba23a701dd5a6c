// Stand-in for the Google Play services Tasks library (com.google.android.gms.tasks.Task), which is not
// on Maven Central: a result that arrives later, with success and failure listeners run on an executor.
package unnamed;

import java.util.concurrent.Executor;

public abstract class DeferredTask {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();

    public abstract DeferredTask addSuccessListener(Executor executor, TaskSuccessListener listener);

    public abstract DeferredTask addFailureListener(Executor executor, FailureCallback listener);
}
