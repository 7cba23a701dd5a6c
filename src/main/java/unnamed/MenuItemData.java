/*
 * Plain data holder for a menu item's title, icon, tint, order, flags and check state, with public
 * fields and no behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * A plain menu item: the home entry handed to ToolbarWrapper's menu callback (ActionClickListener
 * kind 15).
 */
public final class MenuItemData {
    public int flags;
    public int actionFlags;
    public int order;
    public Drawable icon;
    public ColorStateList iconTint;
    public boolean checkable;
    public boolean checked;
    public Context context;
    public CharSequence title;
}
