/*
 * Closes the soft keyboard of the matching search box as soon as the user starts dragging a list,
 * and clears that box's focus.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.EpgCategoryActivity;

/**
 * Scrolling of the EPG screen's lists. When the user starts dragging the category list (kind 0)
 * or the channel list (kind 1), the keyboard of that list's search box is closed.
 */
public final class EpgRecyclerListener extends RecyclerView.OnScrollListener {
    public final EpgCategoryActivity activity;
    public final int kind;

    public EpgRecyclerListener(EpgCategoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag counts, so settling and idle states leave the keyboard as it
        // is.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        EditText search;
        // Any kind other than 0 uses the channel search box.
        switch (kind) {
            case 0:
                search = activity.category_query;
                break;
            default:
                search = activity.stream_query;
                break;
        }
        // The keyboard is hidden only if that box has focus, so drags never steal focus from other
        // views.
        if (search != null && search.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
            // Clearing focus after hiding stops the keyboard from returning on the next drag.
            search.clearFocus();
        }
    }
}
