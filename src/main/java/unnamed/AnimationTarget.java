/*
 * The view is public and unset until a caller assigns it.
 */
package unnamed;

import android.view.View;

/**
 * The view an image animation runs on.
 */
public class AnimationTarget {
    public View view;
}
