/*
 * A callback that lets newly arrived results restart the search display.
 */
package unnamed;

/**
 * Told that search results arrived, so the search restarts its result display.
 */
public interface SearchResultListener {
    void restartSearch();
}
