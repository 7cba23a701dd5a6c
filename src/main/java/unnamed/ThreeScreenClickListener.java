/*
 * Routes clicks in the three-pane multi-screen activity by the index fixed at construction. A
 * click dismisses the picker dialog, selects a pane, or opens a layout through
 * ScreenClickListener.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valvanor.player.Activities.MultiScreenThreeActivity;

/**
 * Picker cards and panes of MultiScreenThreeActivity: 0-5 open the layouts, 6 closes the picker,
 * 7/8/9 select pane box1/box3/box2.
 */
public final class ThreeScreenClickListener implements View.OnClickListener {
    public final int index;
    public final MultiScreenThreeActivity activity;

    public ThreeScreenClickListener(MultiScreenThreeActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MultiScreenThreeActivity a = activity;
        switch (index) {
            case 6:
                a.screenDialog.dismiss();
                return;
            case 7:
            case 8:
            case 9: {
                // Maps index 7 to pane 0, 8 to pane 2 and 9 to pane 1, matching the box order
                // box1, box3, box2.
                int pane = index == 7 ? 0 : index == 8 ? 2 : 1;
                // The players and boxes are passed in pane order 0-2. When selectPane returns
                // false, openStream is called with the pane's entry from
                // ScreenClickListener.SLOTS.
                if (!ScreenClickListener.selectPane(pane, new SimpleExoPlayer[]{a.player1, a.player2, a.player3},
                        a.boxLayout1, a.boxLayout2, a.boxLayout3)) {
                    MultiScreenThreeActivity.openStream(a, ScreenClickListener.SLOTS[pane]);
                }
                return;
            }
            default:
                // Indices 0-5, and any other unlisted value, end up here.
                ScreenClickListener.openScreen(a, a.screenDialog, index);
        }
    }
}
