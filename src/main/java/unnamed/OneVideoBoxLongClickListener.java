/*
 * Long-press handler for one pane: it looks up the pane in VideoLongClickListener.PANES by index
 * and opens the activity's menu for it.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.MultiScreenOneActivity;

/** Long-press on a pane of MultiScreenOneActivity: opens the slot's menu; index 0-3 = box1, box3, box2, box4. */
public final class OneVideoBoxLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final MultiScreenOneActivity activity;

    public OneVideoBoxLongClickListener(MultiScreenOneActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.showMenu(view, VideoLongClickListener.PANES[index]);
        // Consuming the long press keeps a click from following it.
        return true;
    }
}
