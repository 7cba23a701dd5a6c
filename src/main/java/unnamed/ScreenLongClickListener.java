/*
 * Handles a long press by passing the pressed view, and the slot name from
 * VideoLongClickListener.PANES for this index, to the activity's popup menu.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.MultiScreenThreeActivity;

/** Long-press on a pane of MultiScreenThreeActivity: opens the slot's menu; index 0-2 = box1, box3, box2. */
public final class ScreenLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final MultiScreenThreeActivity activity;

    public ScreenLongClickListener(MultiScreenThreeActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.showPopupMenu(view, VideoLongClickListener.PANES[index]);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
