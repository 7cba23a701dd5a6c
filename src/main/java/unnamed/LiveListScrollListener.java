/*
 * Closes the on-screen keyboard when the user starts dragging the channel or category list. The
 * kind picks which search field belongs to the list.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Scroll listener of the live screen's lists (kind 0 channels, 1 categories): dragging a list
 * closes the keyboard of its search box.
 */
public final class LiveListScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelLiveActivity activity;
    public final int kind;

    public LiveListScrollListener(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag acts; the settling and idle states do nothing.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        switch (kind) {
            case 0:
                hideKeyboard(activity.streamSearch);
                return;
            case 1:
                hideKeyboard(activity.categorySearch);
                return;
            default:
                return;
        }
    }

    private void hideKeyboard(android.view.View search) {
        // A field without focus is skipped, so dragging never closes a keyboard opened for some
        // other field.
        if (search == null || !search.hasFocus()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
        }
        // Focus is dropped as well, so the next drag finds no focused field and does nothing.
        search.clearFocus();
    }
}
