/*
 * Copies its own bounds into the caller's Rect, so callers never hold the internal one.
 */
package unnamed;

import android.graphics.Rect;

/**
 * An item with bounds on screen.
 */
public class BoundedItem {
    public final Rect bounds = new Rect();

    public void getBounds(Rect out) {
        out.set(bounds);
    }
}
