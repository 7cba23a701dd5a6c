/*
 * Opens a pane's menu on MultiScreenFourActivity when the pane is long-pressed, passing the slot
 * key that ScreenClickListener.SLOTS holds at this listener's index.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.MultiScreenFourActivity;

/** Long-press on a pane of MultiScreenFourActivity: opens the slot's menu; index 0-1 = box1, box3. */
public final class VideoBoxLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final MultiScreenFourActivity activity;

    public VideoBoxLongClickListener(MultiScreenFourActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // index must be a valid position in ScreenClickListener.SLOTS; returning true consumes the
        // long press, so no click follows it.
        activity.showMenu(view, ScreenClickListener.SLOTS[index]);
        return true;
    }
}
