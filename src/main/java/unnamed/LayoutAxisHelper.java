/*
 * Gives one orientation-neutral set of measurements over a RecyclerView layout manager. Each
 * method picks the width-side or height-side value by orientation, where 0 means horizontal and
 * any other value vertical. Ends are measured from the manager's own origin, so the end after
 * padding is the size minus the end padding, and the total space lies between the two paddings.
 * Margins are not counted: the start margin is always 0, and the end with margin is the plain end.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Measures a layout manager's children along its horizontal (0) or vertical (1) axis.
 */
public class LayoutAxisHelper extends AxisHelper {
    public final RecyclerView.LayoutManager manager;
    public final int orientation;

    public LayoutAxisHelper(RecyclerView.LayoutManager manager, int orientation) {
        super(manager);
        this.manager = manager;
        this.orientation = orientation;
    }

    boolean horizontal() {
        return orientation == 0;
    }

    /**
     * Example: width 1080 with right padding 40 gives an end after padding of 1040.
     */
    @Override
    public int getEndAfterPadding() {
        return horizontal() ? manager.getWidth() - manager.getPaddingRight() : manager.getHeight() - manager.getPaddingBottom();
    }

    @Override
    public int getEnd() {
        return horizontal() ? manager.getWidth() : manager.getHeight();
    }

    @Override
    public void offsetChildren(int amount) {
        if (horizontal()) {
            manager.offsetChildrenHorizontal(amount);
        } else {
            manager.offsetChildrenVertical(amount);
        }
    }

    @Override
    public int getEndPadding() {
        return horizontal() ? manager.getPaddingRight() : manager.getPaddingBottom();
    }

    @Override
    public int getViewEnd(View view) {
        return horizontal() ? view.getRight() : view.getBottom();
    }

    /**
     * Decorated values include item decorations such as dividers; the plain view values do not.
     */
    @Override
    public int getDecoratedEnd(View view) {
        return horizontal() ? manager.getDecoratedRight(view) : manager.getDecoratedBottom(view);
    }

    @Override
    public int getStartAfterPadding() {
        return horizontal() ? manager.getPaddingLeft() : manager.getPaddingTop();
    }

    @Override
    public int getStartPadding() {
        return getStartAfterPadding();
    }

    @Override
    public int getViewStart(View view) {
        return horizontal() ? view.getLeft() : view.getTop();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        return horizontal() ? manager.getDecoratedMeasuredWidth(view) : manager.getDecoratedMeasuredHeight(view);
    }

    /**
     * Measures across the axis: the height of an item in a horizontal layout, the width of one in
     * a vertical layout.
     */
    @Override
    public int getDecoratedMeasurementInOther(View view) {
        return horizontal() ? manager.getDecoratedMeasuredHeight(view) : manager.getDecoratedMeasuredWidth(view);
    }

    /**
     * Example: width 1080 with 40 padding on each side gives 1040 - 40 = 1000.
     */
    @Override
    public int getTotalSpace() {
        return getEndAfterPadding() - getStartAfterPadding();
    }

    @Override
    public int getStartMargin() {
        return 0;
    }

    @Override
    public int getViewEndWithMargin(View view) {
        return getViewEnd(view);
    }
}
