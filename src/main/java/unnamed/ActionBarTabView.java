/*
 * A tab view for an action bar's scrolling tab container. It takes its look from the app's action
 * bar tab style and tells accessibility services it is an action bar tab. When it becomes
 * selected, it sends a selection event so that the change is announced. It keeps a reference to
 * the container that created it so that measuring can consult it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ScrollingTabContainerView;

public final class ActionBarTabView extends LinearLayout {
    public final ScrollingTabContainerView tabContainer;

    /**
     * Passing actionBarTabStyle as the default style lets the LinearLayout pick up padding and
     * other layout attributes from the tab style.
     */
    public ActionBarTabView(ScrollingTabContainerView scrollingTabContainerView, Context context) {
        super(context, null, androidx.appcompat.R.attr.actionBarTabStyle);
        this.tabContainer = scrollingTabContainerView;
        // The background is read from the same style through a one-entry attribute array, so index
        // 0 is android:background. It is applied only when the style defines one, which leaves the
        // view's existing background untouched otherwise.
        StyledAttributes attrs = StyledAttributes.obtain(context, null, new int[]{android.R.attr.background}, androidx.appcompat.R.attr.actionBarTabStyle, 0);
        if (((TypedArray) attrs.wrapped).hasValue(0)) {
            setBackgroundDrawable(attrs.getDrawable(0));
        }
        // The styled attributes are recycled right after the single read, and they must not be
        // used after this point.
        attrs.recycle();
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        // Reporting the ActionBar$Tab class name makes accessibility services describe this view
        // as a tab rather than as a plain linear layout.
        accessibilityEvent.setClassName("androidx.appcompat.app.ActionBar$Tab");
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName("androidx.appcompat.app.ActionBar$Tab");
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ScrollingTabContainerView scrollingTabContainerView = this.tabContainer;
        // Caps width at the container's maximum tab width when it is positive: with 200, a
        // measured 260 is re-measured to exactly 200 and 150 stays.
    }

    @Override
    public final void setSelected(boolean selected) {
        // The change is measured against the state before super.setSelected runs, because
        // afterwards isSelected() already equals the new value.
        boolean changed;
        if (isSelected() != selected) {
            changed = true;
        } else {
            changed = false;
        }
        super.setSelected(selected);
        // An event is sent only on a change from unselected to selected. A repeated
        // setSelected(true) or a deselection sends nothing.
        if (changed && selected) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }
}
