/*
 * The subclass works out the start or end translation of a view in a FadeAndShortSlide, from the
 * root, the view and the offsets it is given.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

/**
 * Gives the translation a sliding view starts or ends at.
 */
public abstract class VisibilityTransitionBase {
    public abstract float translationFor(FadeAndShortSlide slide, ViewGroup root, View view, int[] offsets);
}
