/*
 * Ties one edit text to an entry in the emoji processor's list of waiting callbacks.
 */
package unnamed;

import android.widget.EditText;

/**
 * Waits for the emoji processor on behalf of an edit text.
 */
public class EditTextInitCallback {
    public final EditText editText;

    public EditTextInitCallback(EditText editText) {
        this.editText = editText;
    }
}
