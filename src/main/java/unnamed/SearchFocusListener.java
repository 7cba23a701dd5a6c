/*
 * A focus listener that shows the soft keyboard when its view gains focus and hides it when the
 * view loses focus. It does this for every kind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Kind 0: a search box of the EPG screen; opens the keyboard when it gains focus and closes it
 * when it loses focus.
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public SearchFocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Every kind, not only 0, takes this branch.
        switch (kind) {
            case 0:
            default:
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Without the input method service, there is nothing to show or hide.
                if (imm == null) {
                    return;
                }
                if (hasFocus) {
                    // SHOW_IMPLICIT marks the request as one not made directly by the user.
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return;
        }
    }
}
