/*
 * Tracks whether a menu is open; it is its own root menu, and closing only clears the flag.
 */
package unnamed;

/**
 * A menu of a toolbar.
 */
public class BaseFragment {
    public boolean open;

    public BaseFragment getRootMenu() {
        return this;
    }

    public void close(boolean closeAll) {
        open = false;
    }
}
