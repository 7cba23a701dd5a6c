/*
 * A posted Runnable that jumps a list to a fixed position when it runs.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list to a position once it has been laid out (kind 0).
 */
public final class ScrollToPositionRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final int position;
    public final int kind;

    public ScrollToPositionRunnable(RecyclerView recyclerView, int position, int kind) {
        this.recyclerView = recyclerView;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // scrollToPosition jumps without animating and brings the row into view.
        recyclerView.scrollToPosition(position);
    }
}
