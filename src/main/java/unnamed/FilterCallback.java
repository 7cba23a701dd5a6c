/*
 * Receives the chosen category row's position and its id.
 */
package unnamed;

/** Told when a category row of the catch-up screen is chosen: its list position and category id. */
public interface FilterCallback {
    void filterStreams(int index, int categoryId);
}
