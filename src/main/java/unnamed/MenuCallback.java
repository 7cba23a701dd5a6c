/*
 * Callback contract for selecting a menu item and preparing a PanelMenu before it shows.
 */
package unnamed;

import android.view.MenuItem;

/**
 * Told when a menu item is selected or the menu is about to show.
 */
public interface MenuCallback {
    boolean onMenuItemSelected(PanelMenu menu, MenuItem menuItem);

    void onMenuPrepared(PanelMenu menu);
}
