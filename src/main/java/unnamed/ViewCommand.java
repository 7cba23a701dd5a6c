/*
 * Takes a view and returns whether the action was handled.
 */
package unnamed;

import android.view.View;

/**
 * An accessibility action performed on a view; true when handled.
 */
public interface ViewCommand {
    boolean perform(View view);
}
