/*
 * Ties the soft keyboard to focus on the series screen's search fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus listener of the series screen's search fields: kind 4 the category search, kind 5 the
 * series search. The keyboard opens when a field gains focus and closes when it loses it.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input method service leaves the keyboard as it is.
        if (imm == null) {
            return;
        }
        if (hasFocus) {
            // Shows the keyboard for the view that just took focus; SHOW_IMPLICIT marks the
            // request as one the user did not make directly.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // The window token identifies the field's window, and flag 0 hides the keyboard
            // however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
