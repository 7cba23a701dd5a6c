/*
 * Holds the state shared by movie and live lists: the context, the recording-list flag that the
 * long-press menu reads, and the menu dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of a movie list whose rows open the movie long-press menu (StreamMenuListener kind 4); the
 * live channel lists (LiveStreamAdapter, kind 3) build on it.
 */
public abstract class MovieStreamAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    /** Set when the list shows recently watched (or recorded) items: the menu then offers jump and delete. */
    public boolean isRecordingList;
    public Dialog dialog;

    /**
     * Converts dp to pixels by screen density, truncating the result: 8 at density 2.75 gives 22.
     * The context must be set first.
     */
    public final int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
