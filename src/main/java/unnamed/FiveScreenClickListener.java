/*
 * Routes taps in the five-screen activity by index. One index closes the screen picker, two select
 * a video pane, and the rest open a screen through ScreenClickListener.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valvanor.player.Activities.MultiScreenFiveActivity;

/**
 * Picker cards and panes of MultiScreenFiveActivity, numbered like ScreenSwitchListener: 7 and 8
 * open deafult and screen1, 0-3 screen2..screen5, 4 closes the picker, 5/6 select pane box1/box_3.
 */
public final class FiveScreenClickListener implements View.OnClickListener {
    public final int index;
    public final MultiScreenFiveActivity activity;

    public FiveScreenClickListener(MultiScreenFiveActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MultiScreenFiveActivity a = activity;
        switch (index) {
            case 4:
                a.screenDialog.dismiss();
                return;
            case 5:
            case 6: {
                // Maps index 5 to pane 0 (box1) and index 6 to pane 1 (box_3). The pane number
                // also picks the player and the SLOTS key.
                int pane = index - 5;
                // When selectPane returns false, the activity reloads itself with that pane's slot
                // key.
                if (!ScreenClickListener.selectPane(pane, new SimpleExoPlayer[]{a.player1, a.player2},
                        a.app_video_box1_1, a.app_video_box_3)) {
                    MultiScreenFiveActivity.reloadWithKey(a, ScreenClickListener.SLOTS[pane]);
                }
                return;
            }
            default:
                // Turns indices into screen numbers 0-5: 7 and 8 become 0 and 1, and 0-3 shift up
                // by two, so index 2 opens screen 4.
                ScreenClickListener.openScreen(a, a.screenDialog, index >= 7 ? index - 7 : index + 2);
        }
    }
}
