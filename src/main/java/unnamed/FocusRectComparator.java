/*
 * Orders bounded items for focus traversal by their rectangles, top edge first, then horizontal
 * position with an optional mirrored direction.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Comparator;

/**
 * Each compare call overwrites the two Rect fields, so one instance should not be used by
 * concurrent comparisons.
 */
public final class FocusRectComparator implements Comparator {
   public final boolean reverseOrder;
   public final Rect firstRect = new Rect();
   public final Rect secondRect = new Rect();
   public final FocusController focusOrder;

   @Override
   public final int compare(Object first, Object second) {
      Rect firstRect = this.firstRect;
      ((BoundedItem)first).getBounds(firstRect);
      Rect secondRect = this.secondRect;
      ((BoundedItem)second).getBounds(secondRect);
      // Keys are checked in order top, left, bottom, right; only the horizontal keys flip when
      // reverseOrder is set, so a left of 10 sorts before 20 normally and after it when reversed.
      if (firstRect.top < secondRect.top) {
         return -1;
      } else if (firstRect.top > secondRect.top) {
         return 1;
      } else if (firstRect.left < secondRect.left) {
         return this.reverseOrder ? 1 : -1;
      } else if (firstRect.left > secondRect.left) {
         return this.reverseOrder ? -1 : 1;
      } else if (firstRect.bottom < secondRect.bottom) {
         return -1;
      } else if (firstRect.bottom > secondRect.bottom) {
         return 1;
      } else if (firstRect.right < secondRect.right) {
         return this.reverseOrder ? 1 : -1;
      } else {
         // All four edges equal yields 0, so identical rectangles keep their relative order under
         // a stable sort.
         return firstRect.right > secondRect.right ? (this.reverseOrder ? -1 : 1) : 0;
      }
   }

   public FocusRectComparator(boolean reverseOrder, FocusController focusOrder) {
      this.reverseOrder = reverseOrder;
      this.focusOrder = focusOrder;
   }
}
