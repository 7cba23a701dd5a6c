/*
 * One text watcher whose behaviour depends on mode. In mode 0 it casts owner to
 * DropdownMenuHandler and reacts after a change. In mode 1 it casts owner to ToggleHandler and
 * flips the toggle before a change. Any other mode does nothing. The owner passed in must match
 * the mode, or the cast throws ClassCastException.
 */
package unnamed;

import android.text.Editable;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

public final class DropdownWatcher extends SimpleTextWatcher {
    public final int mode;
    public final EndIconHandler owner;

    public DropdownWatcher(EndIconHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        switch (mode) {
            case 0:
                DropdownMenuHandler responsiveTextSizer = (DropdownMenuHandler) owner;
                EditText editText = responsiveTextSizer.textInputLayout.getEditText();
                // Mode 0 requires an AutoCompleteTextView and throws RuntimeException for any
                // other EditText. The dropdown is dismissed only when three things hold: touch
                // exploration is on, isNonEditable reports the field as non-editable, and the
                // anchor view lacks focus.
                if (editText instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) editText;
                    if (responsiveTextSizer.accessibilityManager.isTouchExplorationEnabled()
                            && DropdownMenuHandler.isNonEditable(autoCompleteTextView)
                            && !responsiveTextSizer.anchorView.hasFocus()) {
                        autoCompleteTextView.dismissDropDown();
                    }
                    // Posting puts the DeferredRunnable on the view's message queue, so it runs
                    // after the current text-change callback returns, not inside it.
                    autoCompleteTextView.post(new DeferredRunnable(9, this, autoCompleteTextView));
                    return;
                }
                throw new RuntimeException(
                        "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (mode) {
            case 0:
            default:
                break;

            case 1:
                ToggleHandler toggleHandler = (ToggleHandler) owner;
                // Sets the toggle to the opposite of what isToggled reports, so every text change
                // before edit flips its state once.
                toggleHandler.toggle.setChecked(!ToggleHandler.isToggled(toggleHandler));
                break;
        }


    }
}
