/*
 * Contract for objects that store and return a MenuItemData.
 */
package unnamed;

public interface MenuItemView {
    void setItemData(MenuItemData itemData);

    MenuItemData getItemData();
}
