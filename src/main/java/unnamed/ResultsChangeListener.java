/*
 * A single-method callback for reacting to changed search results.
 */
package unnamed;

/**
 * Told that the search results changed.
 */
public interface ResultsChangeListener {
    void onResultsChanged();
}
