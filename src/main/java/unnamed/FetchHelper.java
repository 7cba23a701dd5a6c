/*
 * Forms a fall-through chain of three result handlers that ends in a no-op.
 */
package unnamed;

/**
 * Callback of an asynchronous Fetch call, run on the main thread with the result (a download
 * list, a request, or a FetchRequest error). Fetch calls onResult. The app's callbacks implement
 * it under three method names (onResult, onListChanged, checkDownloadsComplete); each default
 * passes the result on to the next, so whichever one a class overrides receives it.
 */
public interface FetchHelper {
    /**
     * Overriding this method stops the chain, so the other two handlers never see the result
     * unless they are called directly.
     */
    default void onResult(Object result) {
        onListChanged(result);
    }

    default void onListChanged(Object result) {
        checkDownloadsComplete(result);
    }

    /**
     * End of the chain: if a class overrides none of the three handlers, the result is dropped.
     */
    default void checkDownloadsComplete(Object result) {
    }
}
