/*
 * Single-method callback that receives the new search query string.
 */
package unnamed;

/**
 * Told when the search query changes.
 */
public interface QueryChangeListener {
    void onQueryChange(String query);
}
