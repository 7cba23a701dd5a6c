/*
 * Extends EndIconHandler with the toggle view and a shown flag that isToggled reads.
 */
package unnamed;

import android.widget.Checkable;

/**
 * The password toggle end icon: its checkable toggle and whether the text is shown.
 */
public class ToggleHandler extends EndIconHandler {
    public Checkable toggle;
    public boolean shown;

    public static boolean isToggled(ToggleHandler handler) {
        return handler.shown;
    }
}
