/*
 * Sets the stored left, right and bottom insets as the view's padding and keeps its top padding;
 * does nothing when view is null.
 */
package unnamed;

/**
 * Insets kept for a view, applied as its padding.
 */
public class InsetsState {
    public android.view.View view;
    public int bottomInset;
    public int leftInset;
    public int rightInset;

    public void applyInsets() {
        if (view != null) {
            view.setPadding(leftInset, view.getPaddingTop(), rightInset, bottomInset);
        }
    }
}
