/*
 * Plain holder of toolbar menu state; isOverflowMenuShowing just reports the overflowShowing field
 * as others set it.
 */
package unnamed;

/**
 * A toolbar's action menu: its open menu and sub-menu, the callback told of selections, and
 * whether the overflow menu is showing.
 */
public class ToolbarMenu {
    public BaseFragment menu;
    public int openSubMenuId;
    public FragmentListener callback;
    public boolean overflowShowing;

    public boolean isOverflowMenuShowing() {
        return overflowShowing;
    }
}
