/*
 * Turns ExoPlayer callbacks into the live screen's UI changes and its recovery policy, working on
 * state held by the ChannelLiveActivity. Errors are counted and then retried through
 * LivePlayerRunnable kind 3, which releases the players and prepares them again. The first error
 * with the fallback flag off switches the flag on and retries at once. Later errors retry with a
 * growing delay until MAX_RETRIES is passed, and then the message is shown. Reaching STATE_READY
 * resets retryCount, so each new run of failures starts again from the shortest delay.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.video.VideoSize;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.R;

/**
 * The live ExoPlayer's listener: loading state, errors (one retry with the fallback user agent,
 * then up to five delayed retries, then the error is shown), the resolution tag, subtitle margins
 * and the picture-in-picture play/pause action.
 */
public final class LivePlayerListener implements Player.Listener {
    /**
     * Number of delayed retries allowed once the fallback user agent is in use; the sixth error
     * after the switch shows the error instead.
     */
    private static final int MAX_RETRIES = 5;
    public final ChannelLiveActivity activity;

    public LivePlayerListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                activity.setLoadingVisible(true);
                return;
            case Player.STATE_READY:
                activity.setLoadingVisible(false);
                activity.hideLoadingOverlay();
                // Resetting retryCount here makes the next failure wait 1 second again;
                // useFallbackUserAgent is not reset, so later errors go straight to the delayed
                // retries.
                activity.retryCount = 0;
                activity.firstLoad = false;
                if (activity.errorLayout != null) {
                    activity.errorLayout.setVisibility(View.GONE);
                }
                return;
            case Player.STATE_ENDED:
                activity.setLoadingVisible(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // A closing screen gets no counters, retries or dialogs.
        if (activity.isFinishing()) {
            return;
        }
        // The HTTP code is -1 for other exception types, and only a positive code is added to the
        // snackbar details.
        int code = error instanceof ExoPlaybackException
                ? ChannelLiveActivity.getHttpErrorCode((ExoPlaybackException) error) : -1;
        activity.errorCount++;
        activity.reconnectCount++;
        activity.updateDebugInfo();
        // The first error since the flag was off: switch the user agent, zero the counter and
        // retry with no delay.
        if (!activity.useFallbackUserAgent) {
            activity.useFallbackUserAgent = true;
            activity.retryCount = 0;
            activity.errorHandler.post(new LivePlayerRunnable(activity, 3));
            return;
        }
        // The delay grows linearly with the attempt number: 1 s, 2 s, 3 s, 4 s, 5 s. Removing
        // everything pending on errorHandler first leaves only this one retry queued.
        int attempt = ++activity.retryCount;
        if (attempt <= MAX_RETRIES) {
            activity.errorHandler.removeCallbacksAndMessages(null);
            activity.errorHandler.postDelayed(new LivePlayerRunnable(activity, 3), attempt * 1000L);
            return;
        }
        activity.setLoadingVisible(false);
        String message = error.getMessage() != null ? AppState.friendlyError(error.getMessage())
                : activity.getString(R.string.player_error_playback);
        ChannelLiveActivity.lastErrorMessage = message;
        // When showPlaybackError reports false, the inline error layout and the player view's
        // error text are used instead.
        if (!activity.showPlaybackError(message)) {
            activity.hideLoadingOverlay();
            if (activity.errorMessage != null) {
                activity.errorMessage.setText(message);
            }
            activity.playerView.setCustomErrorMessage(message);
            activity.playerView.setShutterBackgroundColor(Color.BLACK);
            if (activity.errorLayout != null) {
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
        }
        // The details read, for example, "HTTP 404", then the error code name, then the raw
        // message, each on its own line; without a code the first line is left out.
        activity.showSnackbar(message, (code > 0 ? "HTTP " + code + "\n" : "") + error.getErrorCodeName()
                + "\n" + error.getMessage());
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        ChannelLiveActivity.showResolutionTag(activity, videoSize.width, videoSize.height, false);
        // Subtitle margins depend on the current video format, so they are recomputed on both size
        // and track changes.
        if (ChannelLiveActivity.player != null) {
            activity.updateSubtitleMargins(ChannelLiveActivity.player.getVideoFormat());
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        if (ChannelLiveActivity.player != null) {
            activity.updateSubtitleMargins(ChannelLiveActivity.player.getVideoFormat());
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Without a picture-in-picture params builder there is no action to update.
        if (activity.pipParamsBuilder == null) {
            return;
        }
        if (isPlaying) {
            // While playing, the action offers pause (the values 2, 2), and otherwise play (1, 1),
            // matching the control_type values handled by LiveScreenReceiver kind 1.
            activity.updatePipAction(com.google.android.exoplayer2.ui.R.drawable.exo_styled_controls_pause,
                    R.string.exo_controls_pause_description, 2, 2);
        } else {
            activity.updatePipAction(R.drawable.ic_play_arrow_24dp, R.string.exo_controls_play_description, 1, 1);
        }
    }
}
