/*
 * Sets the item's pivots, then scales it linearly between minScale and minScale plus scaleRange
 * according to its distance from the centre.
 */
package unnamed;

import android.view.View;

/**
 * Scales a DiscreteScrollView's items by their distance from the centre: the centred item at full
 * size, items one place away at minScale, around the pivots.
 */
public class ItemTransformer {
    public PivotPoint pivotX = new PivotPoint(PivotPoint.AXIS_X, PivotPoint.PIVOT_CENTER);
    public PivotPoint pivotY = new PivotPoint(PivotPoint.AXIS_Y, PivotPoint.PIVOT_CENTER);
    public float minScale = 0.8f;
    public float scaleRange = 0.2f;

    /** position: 0 centred, -1 / 1 one item to the left / right. */
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        // With the defaults, position 0.5 gives closeness 0.5 and scale 0.8 + 0.2 × 0.5 = 0.9; any
        // position beyond one place clamps to 0.8.
        float closenessToCenter = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + scaleRange * closenessToCenter;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
