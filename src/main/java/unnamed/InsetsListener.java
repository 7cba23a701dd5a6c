/*
 * Callback given a view and its insets, returning the insets that remain.
 */
package unnamed;

import android.view.View;

/**
 * Applies window insets to a view and returns what is left of them.
 */
public interface InsetsListener {
    InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets);
}
