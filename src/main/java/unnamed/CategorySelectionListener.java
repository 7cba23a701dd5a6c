/*
 * Callback for choosing an EPG category row.
 */
package unnamed;

/**
 * Told when a category row of the EPG screen is chosen: its list position and category id.
 */
public interface CategorySelectionListener {
    void onCategorySelected(int position, int categoryId);
}
