/*
 * Sends each edit of a search box to an adapter's Filter, with kind choosing the category or
 * channel adapter. Only afterTextChanged is used, so the filter sees the full text after every
 * change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Search boxes of the live screen. Kind 0 filters the category list, kind 1 the channel list, by
 * name; an empty box shows the whole list again.
 */
public final class LiveSearchTextWatcher implements TextWatcher {
    public final ChannelLiveActivity activity;
    public final int kind;

    public LiveSearchTextWatcher(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Unused: the final text is all that filtering needs.
     */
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
                if (activity.categoryAdapter != null) {
                    // Filter works off the UI thread and publishes on it, so quick typing can
                    // replace an earlier request before it finishes.
                    activity.categoryAdapter.getFilter().filter(s.toString());
                }
                // While an adapter is still null, typing is not applied to it.
                return;
            case 1:
                if (activity.streamAdapter != null) {
                    activity.streamAdapter.getFilter().filter(s.toString());
                }
                return;
            default:
                return;
        }
    }
}
