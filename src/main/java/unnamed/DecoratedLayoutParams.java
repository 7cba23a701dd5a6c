/*
 * Every constructor only delegates to the margin layout params superclass, so margins come from
 * attributes, sizes or a source params object. The extra public fields are left for callers to
 * read and set. They start with empty insets that are marked dirty and no pending invalidate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Margin layout params that also carry a holder reference, an insets rectangle and two state flags.
 */
public class DecoratedLayoutParams extends ViewGroup.MarginLayoutParams {

    public final Rect insets = new Rect();

    public boolean insetsDirty = true;

    public boolean pendingInvalidate = false;

    public DecoratedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoratedLayoutParams(int width, int height) {
        super(width, height);
    }

    public DecoratedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public DecoratedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    /**
     * The cast selects the ViewGroup.LayoutParams superclass constructor, so only width and height
     * are taken from source; margins, insets, flags and the holder start at their defaults.
     */
    public DecoratedLayoutParams(DecoratedLayoutParams source) {
        super((ViewGroup.LayoutParams) source);
    }

    public androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder;
}
