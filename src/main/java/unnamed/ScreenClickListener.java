/*
 * Handles taps in the four-pane multi-screen activity, both in its layout picker and on its panes,
 * choosing the action by the index given at construction. A layout card starts the matching
 * activity with the "Dialogue" key and finishes the current one. A pane tap moves the sound and
 * the highlight to one pane, and when that pane has no player it reloads the activity with the
 * pane's slot key. The static helpers are shared with the three-pane listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.valvanor.player.Activities.MultiScreenActivity;
import com.valvanor.player.Activities.MultiScreenFiveActivity;
import com.valvanor.player.Activities.MultiScreenFourActivity;
import com.valvanor.player.Activities.MultiScreenOneActivity;
import com.valvanor.player.Activities.MultiScreenThreeActivity;
import com.valvanor.player.Activities.MultiScreenTwoActivity;
import com.valvanor.player.R;

/**
 * Picker cards and panes of MultiScreenActivity: 0-5 open the layouts deafult, screen1..screen5,
 * 7 closes the picker, 6/8/9/10 select pane box1/box_2/box_3/box_4 (slots "one".."four").
 */
public final class ScreenClickListener implements View.OnClickListener {
    /** The layouts in the order of the picker cards deafult, screen1..screen5. */
    public static final Class<?>[] SCREENS = {MultiScreenActivity.class, MultiScreenOneActivity.class, MultiScreenTwoActivity.class,
            MultiScreenThreeActivity.class, MultiScreenFourActivity.class, MultiScreenFiveActivity.class};
    /**
     * Slot keys by pane index, also used by ScreenTwoClickListener.
     */
    static final String[] SLOTS = {"one", "two", "three", "four"};

    public final int index;
    public final MultiScreenActivity activity;

    public ScreenClickListener(MultiScreenActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MultiScreenActivity a = activity;
        switch (index) {
            case 7:
                a.screenDialog.dismiss();
                return;
            case 6:
            case 8:
            case 9:
            case 10: {
                // Index 6 maps to pane 0, and indexes 8-10 map to panes 1-3. For example, 9 - 7
                // gives pane 2, which is box_3 and slot "three".
                int pane = index == 6 ? 0 : index - 7;
                // selectPane runs even when the pane is empty, so the other panes are already
                // muted before the reload.
                if (!selectPane(pane, new SimpleExoPlayer[]{a.player1, a.player2, a.player3, a.player4},
                        a.app_video_box1_1, a.app_video_box_2, a.app_video_box_3, a.app_video_box_4)) {
                    MultiScreenActivity.reloadWithKey(a, SLOTS[pane]);
                }
                return;
            }
            default:
                openScreen(a, a.screenDialog, index);
        }
    }

    /** Opens layout {@code screen} (card order) in place of the current one. */
    static void openScreen(Activity activity, Dialog dialog, int screen) {
        // `screen` indexes SCREENS directly, so only 0-5 are valid. The default branch of onClick
        // passes any unlisted index here.
        Intent intent = new Intent(activity, SCREENS[screen]);
        intent.putExtra("key", "Dialogue");
        activity.startActivity(intent);
        // finish comes after startActivity so the new layout replaces this one instead of stacking
        // on top of it. The dialog is dismissed last.
        activity.finish();
        dialog.dismiss();
    }

    /**
     * Gives pane {@code pane} the sound (the other players are muted) and the highlight: the focus
     * on TV, the focused frame elsewhere. False when that pane has no player yet.
     */
    static boolean selectPane(int pane, SimpleExoPlayer[] players, View... boxes) {
        // Players and boxes are matched by position, so both lists must be given in the same pane
        // order.
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].setVolume(i == pane ? 1f : 0f);
            }
        }
        if (AppState.isTv) {
            boxes[pane].setFocusableInTouchMode(true);
            boxes[pane].requestFocus();
        } else {
            for (int i = 0; i < boxes.length; i++) {
                boxes[i].setBackgroundResource(i == pane ? R.drawable.shape_checkbox_focused : R.drawable.selector_checkbox);
            }
        }
        // This is checked after muting and highlighting, so an empty pane still gets the
        // highlight.
        return players[pane] != null;
    }
}
