/*
 * Maps RecyclerView layout measurements onto a single axis, so callers can read starts, ends,
 * padding and sizes without knowing the orientation. createForOrientation picks the concrete
 * helper, and subclasses supply every measurement. The shared cachedOffset lets
 * getTotalSpaceChange report how far getEnd has moved since a recorded value.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public abstract class AxisHelper {
  public final Object layoutManager;
  public final Object bounds;
  public int cachedOffset;

  /**
   * Orientation 0 builds a LayoutAxisHelper with axis 0, 1 builds one with axis 1, and any other
   * value throws IllegalArgumentException.
   */
  public static AxisHelper createForOrientation(
      androidx.recyclerview.widget.RecyclerView.LayoutManager manager, int orientation) {
    if (orientation != 0) {
      if (orientation != 1) {
        throw new IllegalArgumentException("invalid orientation");
      }
      return new LayoutAxisHelper(manager, 1);
    } else {
      return new LayoutAxisHelper(manager, 0);
    }
  }

  public AxisHelper(androidx.recyclerview.widget.RecyclerView.LayoutManager manager) {
    // Integer.MIN_VALUE is the sentinel meaning no offset has been recorded yet;
    // getTotalSpaceChange tests for it.
    this.cachedOffset = Integer.MIN_VALUE;
    this.bounds = new Rect();
    this.layoutManager = manager;
  }

  public AxisHelper(AxisHost host) {
    // This host variant starts the offset at 0 rather than the sentinel, so getTotalSpaceChange
    // returns the full getEnd() until cachedOffset is changed.
    this.cachedOffset = 0;
    this.bounds = new AxisState();
    this.layoutManager = host;
  }

  public abstract int getEndAfterPadding();

  public abstract int getEnd();

  public abstract void offsetChildren(int amount);

  public abstract int getEndPadding();

  public abstract int getViewEnd(View view);

  public abstract int getDecoratedEnd(View view);

  public abstract int getStartAfterPadding();

  public abstract int getStartPadding();

  public abstract int getViewStart(View view);

  public abstract int getDecoratedMeasurement(View view);

  public abstract int getDecoratedMeasurementInOther(View view);

  public abstract int getTotalSpace();

  public abstract int getStartMargin();

  public abstract int getViewEndWithMargin(View view);

  /**
   * If cachedOffset is still the sentinel the change is 0; otherwise it is the current end minus
   * the recorded one, e.g. cached 500 and getEnd 620 gives 120.
   */
  public int getTotalSpaceChange() {
    return Integer.MIN_VALUE == this.cachedOffset
        ? 0
        : this.getEnd() - this.cachedOffset;
  }
}
