/*
 * A context element holding the executor on which resumed work runs.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs resumed computations on its executor.
 */
public class Dispatcher implements ContextElement {
    public final Executor executor;

    public Dispatcher(Executor executor) {
        this.executor = executor;
    }
}
