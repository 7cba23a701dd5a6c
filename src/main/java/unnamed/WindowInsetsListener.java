/*
 * Pairs a sheet's container with the insets it should be padded by.
 */
package unnamed;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a sheet's container padded by the insets it was made with.
 */
public class WindowInsetsListener {
    public final View container;
    public final WindowInsetsCompat insets;

    public WindowInsetsListener(View container, WindowInsetsCompat insets) {
        this.container = container;
        this.insets = insets;
    }
}
