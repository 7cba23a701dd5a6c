/*
 * Tracks the live player's controller visibility in a static flag on ChannelLiveActivity, and
 * hides the system bars each time the controller goes away.
 */
package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Follows the live player's controller: records whether it is shown, and restores immersive mode
 * when it hides.
 */
public final class LiveControllerVisibilityListener implements StyledPlayerView.ControllerVisibilityListener {
    public final ChannelLiveActivity activity;

    public LiveControllerVisibilityListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // The flag is static, so every reader sees the state from the last controller that
        // reported. Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        ChannelLiveActivity.controllerShown = visibility == View.VISIBLE;
        if (visibility != View.VISIBLE) {
            activity.hideSystemUi();
        }
    }
}
