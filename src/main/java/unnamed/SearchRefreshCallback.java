/*
 * A callback asking its receiver to show the search results again after a change.
 */
package unnamed;

/**
 * Told that the search results changed, so they are shown again.
 */
public interface SearchRefreshCallback {
    void refreshSearch();
}
