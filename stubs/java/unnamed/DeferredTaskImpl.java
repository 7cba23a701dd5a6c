// Stand-in for the Google Play services Tasks library (the Task implementation): completes once with a
// result or an exception and runs each listener on its executor, also when added after completion.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DeferredTaskImpl extends DeferredTask {

    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;
    public final ArrayList<Object[]> listeners = new ArrayList<>();

    public void setResult(Object value) {
        synchronized (lock) {
            if (complete) return;
            complete = true;
            result = value;
        }
        flush();
    }

    public void setException(Exception e) {
        synchronized (lock) {
            if (complete) return;
            complete = true;
            exception = e;
        }
        flush();
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public DeferredTask addSuccessListener(Executor executor, TaskSuccessListener listener) {
        add(executor, listener);
        return this;
    }

    @Override
    public DeferredTask addFailureListener(Executor executor, FailureCallback listener) {
        add(executor, listener);
        return this;
    }

    public void add(Executor executor, Object listener) {
        synchronized (lock) {
            listeners.add(new Object[]{executor, listener});
        }
        flush();
    }

    public void flush() {
        ArrayList<Object[]> ready;
        synchronized (lock) {
            if (!complete) return;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : ready) {
            final Object listener = entry[1];
            ((Executor) entry[0]).execute(new Runnable() {
                @Override
                public void run() {
                    if (exception == null && listener instanceof TaskSuccessListener) {
                        ((TaskSuccessListener) listener).onSuccess(result);
                    } else if (exception != null && listener instanceof FailureCallback) {
                        ((FailureCallback) listener).onFailure(exception);
                    }
                }
            });
        }
    }
}
