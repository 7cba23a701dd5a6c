/*
 * Callback receiving the loaded Typeface so the listener can apply it.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Told when a font has been loaded.
 */
public interface TextListener {
    void onTypefaceChanged(Typeface typeface);
}
