/*
 * A single callback that picks the next focus target for a direction.
 */
package unnamed;

import android.view.View;

/**
 * Chooses the view focus moves to from the focused view in a direction.
 */
public interface ActionHandler {
    View onFocusSearch(int direction, View focused);
}
