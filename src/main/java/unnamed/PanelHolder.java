/*
 * Groups a panel's action bar, which owns a ready-made toolbar menu, with the window callback for
 * the panel's events; callback stays null until it is set.
 */
package unnamed;

/**
 * A toolbar action bar's panel: the action bar and the window callback.
 */
public class PanelHolder {

    /** The bar whose toolbar may show an overflow menu. */
    public static class ActionBar {
        public ToolbarMenu decorToolbar = new ToolbarMenu();
    }

    public ActionBar actionBar = new ActionBar();
    public PanelCallback callback;
}
