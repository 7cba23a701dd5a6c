/*
 * Plain state holder for a bar: its anchor view, its title, the menu callback and the flag that
 * gates that callback.
 */
package unnamed;

import android.view.View;

/**
 * A bar with a title whose home click is reported to its menu callback while callbacks are
 * enabled (ActionClickListener kind 15).
 */
public final class ToolbarWrapper {
    public interface Callback {
        boolean onMenuItemSelected(int featureId, MenuItemData item);
    }

    public View anchor;
    public CharSequence title;
    public Callback menuCallback;
    public boolean callbackEnabled;
}
