/*
 * Shows the soft keyboard when a search field gains focus and hides it when focus leaves.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus of the movie screen's search fields (kind 2 categories, kind 3 movies): the keyboard opens
 * when a field gets focus and closes when it loses it.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusChangeListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service there is nothing to show or hide, so the focus change is
        // ignored.
        if (imm == null) return;
        // Every kind, whether 2, 3 or any other, reaches the same branch.
        switch (kind) {
            case 2:
            case 3:
            default:
                if (hasFocus) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Hiding needs the field's window token. Flag 0 hides the keyboard even when
                    // it was opened explicitly.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
        }
    }
}
