/*
 * Margin layout params extended with per-child slot data: position, full-span flag, column index
 * and weight. These fields default to zero or false, and each constructor only delegates to the
 * matching MarginLayoutParams constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SlotLayoutParams extends ViewGroup.MarginLayoutParams {
  public int position;
  public boolean isFullSpan;
  public int columnIndex;
  public float weight;

  public SlotLayoutParams(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SlotLayoutParams(int width, int height) {
    super(width, height);
  }

  public SlotLayoutParams(ViewGroup.MarginLayoutParams source) {
    super(source);
  }

  public SlotLayoutParams(ViewGroup.LayoutParams source) {
    super(source);
  }
}
