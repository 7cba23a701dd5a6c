/*
 * Declares the one callback; implementations receive the view the action was performed on.
 */
package unnamed;

import android.view.View;

/**
 * Accessibility action on a drawer: true when it closed the drawer.
 */
public interface DrawerListener {
    boolean onDrawerOpen(View view);
}
