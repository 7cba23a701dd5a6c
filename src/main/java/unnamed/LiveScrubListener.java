/*
 * Connects the time bar's scrub gestures to the active player, through flags shared with the
 * activity. onScrubStart records where playback was and clears the seek flags. Moves are passed to
 * the activity only for ExoPlayer. onScrubStop seeks the active engine unless the scrub was
 * cancelled.
 */
package unnamed;

import com.google.android.exoplayer2.ui.TimeBar;
import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Scrubbing on the live player's time bar: the offset from the start point is shown while moving,
 * and the player seeks where the scrub stops.
 */
public final class LiveScrubListener implements TimeBar.OnScrubListener {
    public final ChannelLiveActivity activity;

    public LiveScrubListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        // Every scrub starts with the seek flags cleared.
        activity.scrubStarted = true;
        activity.isSeeking = false;
        activity.seekPending = false;
        // The start point is the real playback position when there is an engine, and falls back to
        // the bar's position when there is none.
        if (ChannelLiveActivity.player != null) {
            activity.seekStartPosition = ChannelLiveActivity.player.getCurrentPosition();
        } else if (activity.vlcEngine != null) {
            activity.seekStartPosition = activity.vlcEngine.getPositionMs();
        } else {
            activity.seekStartPosition = position;
        }
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        // Moves are forwarded only while ExoPlayer is active; during VLC playback nothing is shown
        // while dragging.
        if (ChannelLiveActivity.player != null) {
            activity.onScrubMove(position);
        }
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        activity.scrubStarted = false;
        // A cancelled scrub leaves the position unchanged.
        if (!canceled) {
            if (ChannelLiveActivity.player != null) {
                ChannelLiveActivity.player.seekTo(position);
            } else if (activity.vlcEngine != null) {
                activity.vlcEngine.seekTo(position);
            }
        }
        // When isSeeking was set during the scrub, the player view's custom message is cleared at
        // the stop.
        if (activity.isSeeking) {
            activity.isSeeking = false;
            activity.playerView.setCustomErrorMessage(null);
        }
    }
}
