/*
 * Click handler for the four-screen multi-view activity; the index passed at construction fixes
 * which action each instance performs. Layout choices start another multi-screen activity with a
 * "key" extra of "Dialogue", finish the current activity and dismiss its screenDialog. Audio
 * choices give one player full volume and mute the other, calling launchPlayer when the chosen
 * player is null. They then mark the chosen video box by focus on TV or by background drawables
 * otherwise.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.valvanor.player.Activities.MultiScreenActivity;
import com.valvanor.player.Activities.MultiScreenFiveActivity;
import com.valvanor.player.Activities.MultiScreenFourActivity;
import com.valvanor.player.Activities.MultiScreenOneActivity;
import com.valvanor.player.Activities.MultiScreenThreeActivity;
import com.valvanor.player.Activities.MultiScreenTwoActivity;
import com.valvanor.player.R;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class ScreenSwitchListener implements View.OnClickListener {
    /**
     * Set once and never changed, so each control needs its own listener instance.
     */
    public final int index;
    public final MultiScreenFourActivity activity;

    public ScreenSwitchListener(MultiScreenFourActivity activity, int i) {
        index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0–3 and 7 switch to another multi-screen activity, 4 closes the chooser dialog,
        // and 5–6 move audio between the two players. Any other index opens
        // MultiScreenOneActivity.
        switch (index) {
            case 0: {
                MultiScreenFourActivity activity = this.activity;
                Intent intent = new Intent(activity, MultiScreenTwoActivity.class);
                intent.putExtra("key", "Dialogue");
                activity.startActivity(intent);
                // The current activity is finished after the new one starts, so the back stack
                // keeps only the new layout.
                activity.finish();
                // The dialog is dismissed too, so its window is not left attached to the activity
                // being finished.
                activity.screenDialog.dismiss();
                return;
            }
            case 1: {
                MultiScreenFourActivity activity = this.activity;
                Intent intent = new Intent(activity, MultiScreenThreeActivity.class);
                intent.putExtra("key", "Dialogue");
                activity.startActivity(intent);
                activity.finish();
                activity.screenDialog.dismiss();
                return;
            }
            // Index 2 starts a new instance of this same activity class and then finishes the
            // current one.
            case 2: {
                MultiScreenFourActivity activity = this.activity;
                Intent intent = new Intent(activity, MultiScreenFourActivity.class);
                intent.putExtra("key", "Dialogue");
                activity.startActivity(intent);
                activity.finish();
                activity.screenDialog.dismiss();
                return;
            }
            case 3: {
                MultiScreenFourActivity activity = this.activity;
                Intent intent = new Intent(activity, MultiScreenFiveActivity.class);
                intent.putExtra("key", "Dialogue");
                activity.startActivity(intent);
                activity.finish();
                activity.screenDialog.dismiss();
                return;
            }
            case 4: {
                MultiScreenFourActivity activity = this.activity;
                // The cancel image closes the layout picker.
                activity.screenDialog.dismiss();
                return;
            }
            // When primaryPlayer is null, only launchPlayer is called; this branch sets no volume
            // on the new player.
            case 5: {
                MultiScreenFourActivity activity = this.activity;
                SimpleExoPlayer exoPlayer = activity.primaryPlayer;
                if (exoPlayer != null) {
                    exoPlayer.setVolume(1.0f);
                }else {
                    MultiScreenFourActivity.launchPlayer(activity, "one");
                }

                // Muting the secondary player leaves a single audio source; a null player is
                // skipped.
                SimpleExoPlayer exoPlayer2 = activity.secondaryPlayer;
                if (exoPlayer2 != null) {
                    exoPlayer2.setVolume(0);
                }
                // On TV the selected box takes focus; on touch devices the two boxes swap
                // drawables to show which one has audio.
                if (AppState.isTv) {
                    activity.videoBox1.setFocusableInTouchMode(true);
                    activity.videoBox1.requestFocus();
                } else {
                    activity.videoBox1.setBackground(activity.getResources().getDrawable(R.drawable.shape_checkbox_focused));
                    activity.videoBox3.setBackground(activity.getResources().getDrawable(R.drawable.selector_checkbox));
                }
                return;
            }
            // Mirror of index 5: mutes primaryPlayer first, then gives secondaryPlayer full
            // volume, or calls launchPlayer with "two" when it is null.
            case 6: {
                MultiScreenFourActivity activity = this.activity;
                SimpleExoPlayer exoPlayer = activity.primaryPlayer;
                if (exoPlayer != null) {
                    exoPlayer.setVolume(0);
                }

                SimpleExoPlayer exoPlayer2 = activity.secondaryPlayer;
                if (exoPlayer2 != null) {
                    exoPlayer2.setVolume(1.0f);
                }else {
                    MultiScreenFourActivity.launchPlayer(activity, "two");
                }


                if (AppState.isTv) {
                    // setFocusableInTouchMode lets requestFocus succeed even while the device is
                    // in touch mode.
                    activity.videoBox3.setFocusableInTouchMode(true);
                    activity.videoBox3.requestFocus();
                } else {
                    activity.videoBox1.setBackground(activity.getResources().getDrawable(R.drawable.selector_checkbox));
                    activity.videoBox3.setBackground(activity.getResources().getDrawable(R.drawable.shape_checkbox_focused));
                }
                return;
            }
            case 7: {
                MultiScreenFourActivity activity = this.activity;
                Intent intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("key", "Dialogue");
                activity.startActivity(intent);
                activity.finish();
                activity.screenDialog.dismiss();
                return;
            }
            // Reached by any index outside 0–7, including negative values.
            default: {
                MultiScreenFourActivity activity = this.activity;
                Intent intent = new Intent(activity, MultiScreenOneActivity.class);
                intent.putExtra("key", "Dialogue");
                activity.startActivity(intent);
                activity.finish();
                activity.screenDialog.dismiss();
                return;
            }
        }
    }
}
