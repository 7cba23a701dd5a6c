/*
 * Sets a view's width once, just before it is drawn, to a fraction of another view's width.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class WidthSyncListener implements ViewTreeObserver.OnPreDrawListener {

    public final View view;
    public final View parent;
    public final float scale;

    public WidthSyncListener(View view, View parent, float scale) {
        this.view = view;
        this.parent = parent;
        this.scale = scale;
    }

    @Override
    public final boolean onPreDraw() {
        View v = view;
        ViewTreeObserver vto = v.getViewTreeObserver();
        if (vto.isAlive()) {
            // The listener removes itself first so it runs only once. A parent with no width yet
            // leaves the view unchanged, while a parent of 1000 px with scale 0.35 gives 350 px.
            vto.removeOnPreDrawListener(this);
        }
        int parentWidth = parent.getWidth();
        if (parentWidth > 0) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = (int) (parentWidth * scale);
            v.setLayoutParams(lp);
        }
        // Returning true lets the current draw go ahead.
        return true;
    }
}
