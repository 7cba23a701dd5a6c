/*
 * Reacts to each finished edit of a search box by passing the whole current text to the adapter's
 * filter. Kind 0 filters the channels; any other kind filters the categories.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valvanor.player.Activities.EpgCategoryActivity;

/**
 * Search boxes of the EPG screen. Kind 0: filters the channel list by name; kind 1: filters the
 * category list by name.
 */
public final class EpgSearchTextWatcher implements TextWatcher {
    public final EpgCategoryActivity activity;
    public final int kind;

    public EpgSearchTextWatcher(EpgCategoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                // The channel text is kept in the activity before filtering, so it can be used
                // later; the category text is not stored.
                activity.filterQuery = s.toString();
                // The adapters may not exist yet while the screen loads; typing then does nothing.
                if (activity.streamListAdapter != null) {
                    activity.streamListAdapter.filter(activity.filterQuery);
                }
                return;
            default:
                if (activity.categoryAdapter != null) {
                    activity.categoryAdapter.filter(s.toString());
                }
                return;
        }
    }
}
