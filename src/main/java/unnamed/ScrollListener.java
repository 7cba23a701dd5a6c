/*
 * A scroll listener whose behaviour depends on the target's runtime type, not on `kind`. For the
 * latest-movies and latest-series fragments, once scrolling stops it finds the child nearest the
 * horizontal centre. It writes that position into the fragment, updates the counter text and
 * scrolls the picker to match. For any other target, it hides the soft keyboard when a drag
 * begins.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Fragments.LatestMoviesFragment;
import com.valvanor.player.Fragments.LatestSeriesFragment;
import com.valvanor.player.R;

/**
 * Scroll housekeeping of the lists. The dashboard carousels (6 latest movies, 7 latest series):
 * when a fling settles, the item nearest the centre becomes the fragment's position, the page
 * counter and the picker follow it. Every other list (movie grid/categories 0/1, catch-up 0/1,
 * EPG sources 2, episodes 3): when the user starts dragging, the soft keyboard closes.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    /**
     * Either a fragment or an activity; only the two fragment types change the behaviour.
     */
    public final Object target;

    public ScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ScrollListener(Activity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (target instanceof LatestMoviesFragment) {
            // Acting only on IDLE waits for a fling to end, so the counter does not change partway
            // through the scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LatestMoviesFragment fragment = (LatestMoviesFragment) target;
                int position = centredPosition(recyclerView);
                // NO_POSITION comes back when the list has no children, and then the fragment's
                // state is left as it was.
                if (position != RecyclerView.NO_POSITION) {
                    fragment.position = position;
                    // The counter is shown 1-based: position 0 of 12 movies passes 1 and 12 to the
                    // format.
                    fragment.pageCount.setText(fragment.getString(R.string.dashboard_records_format, position + 1, fragment.movies.size()));
                    fragment.picker.smoothScrollToPosition(position);
                }
            }
        } else if (target instanceof LatestSeriesFragment) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LatestSeriesFragment fragment = (LatestSeriesFragment) target;
                int position = centredPosition(recyclerView);
                if (position != RecyclerView.NO_POSITION) {
                    fragment.position = position;
                    fragment.pageCount.setText(fragment.getString(R.string.dashboard_records_format, position + 1, fragment.series.size()));
                    fragment.picker.smoothScrollToPosition(position);
                }
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        }
    }

    /** Adapter position of the child whose centre is nearest the list's centre. */
    static int centredPosition(RecyclerView recyclerView) {
        // Distances are measured horizontally, to suit the carousels. For example, a width of 1000
        // gives a centre of 500, and a child spanning 400 to 700 has its centre at 550, a distance
        // of 50.
        int centre = recyclerView.getWidth() / 2;
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            // The strict less-than keeps the first child when two are equally near.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = recyclerView.getChildAdapterPosition(child);
            }
        }
        return best;
    }
}
