/*
 * Describes the scale pivot on one axis and applies it to a view through setOn, which turns the
 * symbolic positions into pixels.
 */
package unnamed;

import android.view.View;

/**
 * The point an item scales around, on one axis: axis 0 is X, 1 is Y; position -1 is the item's
 * centre, -2 its far edge (right or bottom), 0 and up a pixel offset.
 */
public class PivotPoint {
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int PIVOT_CENTER = -1;
    public static final int PIVOT_MAX = -2;

    public final int axis;
    public final int position;

    public PivotPoint(int axis, int position) {
        this.axis = axis;
        this.position = position;
    }

    /**
     * Resolves the position against the view's current size, so it must run after layout. For
     * example, a view 200 pixels wide gets pivot X 100 for the centre and 200 for the far edge,
     * while position 40 stays 40 whatever the size. Any axis value other than 0 takes the Y
     * branch.
     */
    public void setOn(View view) {
        if (axis == AXIS_X) {
            view.setPivotX(position == PIVOT_CENTER ? view.getWidth() * 0.5f
                    : position == PIVOT_MAX ? view.getWidth() : position);
        } else {
            view.setPivotY(position == PIVOT_CENTER ? view.getHeight() * 0.5f
                    : position == PIVOT_MAX ? view.getHeight() : position);
        }
    }
}
