/*
 * Opens the popup menu of the long-pressed pane's slot.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.MultiScreenFiveActivity;

/** Long-press on a pane of MultiScreenFiveActivity: opens the slot's menu; index 0-1 = box1, box_3. */
public final class FiveVideoLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final MultiScreenFiveActivity activity;

    public FiveVideoLongClickListener(MultiScreenFiveActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // index must lie within SLOTS.
        activity.showPopupMenu(view, ScreenClickListener.SLOTS[index]);
        // Returning true consumes the long press, so no click is fired after it.
        return true;
    }
}
