/*
 * Holds the state an exposed-dropdown end icon needs on top of the EndIconHandler base: the field
 * it belongs to, the accessibility manager and the anchor view, all assigned from outside.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The exposed dropdown menu end icon: its field, the accessibility manager and the anchor view.
 */
public class DropdownMenuHandler extends EndIconHandler {
    public TextInputLayout textInputLayout;
    public AccessibilityManager accessibilityManager;
    public View anchorView;

    /** A dropdown whose text cannot be typed in. */
    public static boolean isNonEditable(AutoCompleteTextView view) {
        // TYPE_NULL means no keyboard input is accepted; any other input type counts as editable.
        return view.getInputType() == InputType.TYPE_NULL;
    }
}
