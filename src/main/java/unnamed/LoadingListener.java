/*
 * Callback contract that applies window insets to a view and returns the resulting insets.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Applies window insets to a view.
 */
public interface LoadingListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
