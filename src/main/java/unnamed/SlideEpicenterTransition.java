/*
 * Supplies a vertical slide distance for a leanback FadeAndShortSlide transition, measured
 * relative to the transition's epicenter.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

public final class SlideEpicenterTransition extends VisibilityTransitionBase {
   public final FadeAndShortSlide slide;

   @Override
   public final float translationFor(FadeAndShortSlide slide, ViewGroup root, View view, int[] offsets) {
      // offsets[1] is taken to hold the view's on-screen top, so the view centre is that top plus
      // half its height.
      int start = offsets[1];
      int viewCenter = start + view.getHeight() / 2;
      // This overwrites the caller's offsets array with the root's screen location.
      root.getLocationOnScreen(offsets);
      Rect epicenter = this.slide.getEpicenter();
      int edge;
      // With no epicenter, the reference line is the vertical centre of the root on screen;
      // otherwise it is the epicenter rectangle's centre.
      if (epicenter == null) {
         edge = offsets[1];
         edge += root.getHeight() / 2;
      } else {
         edge = epicenter.centerY();
      }

      float slideAmount;
      // Both branches return the view's current translationY, so the result does not depend on
      // which side of the reference line the view lies.
      if (viewCenter < edge) {
         slideAmount = view.getTranslationY();
      } else {
         slideAmount = view.getTranslationY();
      }

      return slideAmount;
   }

   public SlideEpicenterTransition(FadeAndShortSlide slide) {
      this.slide = slide;
   }
}
