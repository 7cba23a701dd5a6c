/*
 * Tracks the current typeface by identity and counts relayouts.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Text drawn in a typeface: setTypeface() tells whether it changed, recalculate() lays the text out
 * again.
 */
public class TypefaceBase {
    public Typeface typeface;
    public int layoutCount;

    public boolean setTypeface(Typeface typeface) {
        // Compared by reference, so an equal but distinct Typeface object still counts as a
        // change.
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    public void recalculate(boolean force) {
        // Each call adds one, whatever force is.
        layoutCount++;
    }
}
