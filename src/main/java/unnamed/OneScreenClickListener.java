/*
 * One listener per picker card or pane, told apart by index. Index 7 closes the picker; 6, 8, 9
 * and 10 select a pane; every other index opens a layout through ScreenClickListener.openScreen.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valvanor.player.Activities.MultiScreenOneActivity;

/**
 * Picker cards and panes of MultiScreenOneActivity: 0-5 open the layouts, 7 closes the picker,
 * 6/8/9/10 select pane box1/box3/box2/box4.
 */
public final class OneScreenClickListener implements View.OnClickListener {
    public final int index;
    public final MultiScreenOneActivity activity;

    public OneScreenClickListener(MultiScreenOneActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MultiScreenOneActivity a = activity;
        switch (index) {
            case 7:
                a.screenDialog.dismiss();
                return;
            case 6:
            case 8:
            case 9:
            case 10: {
                // Maps index to pane (6 to 0, 9 to 1, 8 to 2, 10 to 3), matching the order of the
                // players and boxes passed below.
                int pane = index == 6 ? 0 : index == 8 ? 2 : index == 9 ? 1 : 3;
                if (!ScreenClickListener.selectPane(pane, new SimpleExoPlayer[]{a.primaryPlayer, a.secondaryPlayer, a.tertiaryPlayer, a.quaternaryPlayer},
                        a.videoBox1, a.videoBox2, a.videoBox3, a.videoBox4)) {
                    // When selectPane returns false, the pane's slot is launched instead.
                    MultiScreenOneActivity.launchPlayer(a, ScreenClickListener.SLOTS[pane]);
                }
                return;
            }
            default:
                ScreenClickListener.openScreen(a, a.screenDialog, index);
        }
    }
}
