/*
 * Gives each scroll direction the RecyclerView orientation constant that callers pass on, kept in
 * recyclerOrientation.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll direction of a DiscreteScrollView, with the RecyclerView orientation it stands for.
 */
public enum Orientation {
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL);

    public final int recyclerOrientation;

    Orientation(int recyclerOrientation) {
        this.recyclerOrientation = recyclerOrientation;
    }
}
