/*
 * Pairs a category id and name, both text here, with a lock flag. Only the flag has a setter, so
 * id and name stay fixed while locked can be toggled on the same object.
 */
package com.valvanor.player.GetterSetter;

/**
 * A category with its parental lock flag, as listed on the parental control screen. The flag is
 * kept in LPTV_PREF under the category id.
 */
public class LockCat {

    String category_id;
    String category_name;
    boolean locked;

    public LockCat(String category_id, String category_name, boolean locked) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.locked = locked;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
