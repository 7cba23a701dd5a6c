/*
 * A contract for a suspended step that exposes its execution context.
 */
package unnamed;

/**
 * A suspended computation that can be resumed, with the context it runs in.
 */
public interface Resumable {
    ExecutionContext getContext();
}
