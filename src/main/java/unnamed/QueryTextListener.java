/*
 * Single-method callback that receives the current search query text.
 */
package unnamed;

/**
 * Told when the search query text changes.
 */
public interface QueryTextListener {
    void onQueryChanged(String query);
}
