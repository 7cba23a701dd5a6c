/*
 * Looks up an element of the running computation by its key.
 */
package unnamed;

/**
 * The elements a computation runs with, found by key.
 */
public interface ExecutionContext {
    ContextElement get(Object key);
}
