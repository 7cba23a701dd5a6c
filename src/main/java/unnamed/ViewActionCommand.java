/*
 * One view goes in and a handled flag comes out, so an action can be passed around as a single
 * object.
 */
package unnamed;

import android.view.View;

/**
 * An action performed on a view (swipe-dismiss, accessibility page scroll); true when handled.
 */
public interface ViewActionCommand {
    boolean onItemSwiped(View view);
}
