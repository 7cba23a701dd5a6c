/*
 * Toggles the soft keyboard along with the focus of a catch-up search box.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Kind 0: a search box of the catch-up screen shows the keyboard while focused and hides it after. */
public final class FocusClickListener implements View.OnFocusChangeListener {
    public final int kind;

    public FocusClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            // SHOW_IMPLICIT marks the request as one the user did not make directly.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Uses the box's window token. Flag 0 hides the keyboard even if it was opened
            // explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
