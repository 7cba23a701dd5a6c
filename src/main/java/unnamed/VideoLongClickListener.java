/*
 * Opens a pane's popup menu on MultiScreenActivity when the pane is long-pressed; the listener's
 * index picks the pane's slot key from PANES.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Activities.MultiScreenActivity;

/** Long-press on a pane of MultiScreenActivity: opens the slot's menu; index 0-3 = box1, box_3, box_2, box_4. */
public final class VideoLongClickListener implements View.OnLongClickListener {
    /** Slot keys of the panes in long-click order (box1, box3, box2, box4). */
    static final String[] PANES = {"one", "three", "two", "four"};

    /**
     * Position in PANES, 0 to 3; it chooses the slot key that is passed on.
     */
    public final int index;
    public final MultiScreenActivity activity;

    public VideoLongClickListener(MultiScreenActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The slot key tells the menu which pane it acts on; true consumes the long press.
        activity.showPopupMenu(view, VideoLongClickListener.PANES[index]);
        return true;
    }
}
