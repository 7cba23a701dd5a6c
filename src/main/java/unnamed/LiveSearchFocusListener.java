/*
 * Opens the soft keyboard when one of the live screen's search boxes gains focus, and closes it
 * when the box loses focus.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focus listener of the live screen's search boxes (kind 0 categories, 1 channels): the keyboard
 * opens while a box has focus and closes when it loses it.
 */
public final class LiveSearchFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public LiveSearchFocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0:
            case 1:
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Without an input method service there is nothing to show or hide.
                if (imm == null) {
                    return;
                }
                if (hasFocus) {
                    // SHOW_IMPLICIT asks for the keyboard without forcing it.
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // Hiding uses the window token of the view that is losing focus.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return;
            // Any kind other than 0 or 1 ignores focus changes.
            default:
                return;
        }
    }
}
