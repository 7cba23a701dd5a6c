/*
 * Picks the next focus target in a direction, or returns null to keep the default search.
 */
package unnamed;

import android.view.View;

/**
 * Chooses the view focus moves to from the focused view in a direction; null for the default.
 */
public interface FocusSearchListener {
    View onFocusSearch(int direction, View focused);
}
