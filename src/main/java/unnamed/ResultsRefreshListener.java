/*
 * A single-method callback called once search results have been refreshed.
 */
package unnamed;

/**
 * Told that the search results were refreshed.
 */
public interface ResultsRefreshListener {
    void onResultsRefreshed();
}
