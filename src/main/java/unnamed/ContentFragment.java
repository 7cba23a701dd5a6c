/*
 * A BaseFragment that records the id of the item it opened from and a link to its parent menu.
 */
package unnamed;

/**
 * A sub-menu: the item it belongs to and its parent menu.
 */
public class ContentFragment extends BaseFragment {

    /** The menu item a sub-menu opens from. */
    public static class Item {
        public int id;
    }

    /**
     * Created with the fragment, so item is never null at the start and only its id needs setting.
     */
    public Item item = new Item();
    public BaseFragment parentMenu;
}
