/*
 * Hides the soft keyboard when a drag begins on one of the series screen's lists. kind picks which
 * search field to check, and only a field that has focus is acted on: its keyboard is hidden
 * through InputMethodManager and its focus cleared.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.SeriesCategoryActivity;

/**
 * Scroll listener of the series screen's lists: kind 0 the series grid, kind 1 the category list.
 * When the user starts dragging a list, the keyboard of that list's search field is put away.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final SeriesCategoryActivity activity;
    public final int kind;

    public ListScrollListener(SeriesCategoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag counts; idle and settling states, including flings, are
        // ignored.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        EditText field;
        switch (kind) {
            case 0:
                field = activity.searchMoviesEdit;
                break;
            // Any kind other than 0 uses the category search field.
            default:
                field = activity.searchCategoryEdit;
                break;
        }
        if (field != null && field.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
            // Focus is cleared after hiding, so the field no longer counts as focused and later
            // drags do nothing.
            field.clearFocus();
        }
    }
}
