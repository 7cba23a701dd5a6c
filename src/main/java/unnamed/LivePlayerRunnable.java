/*
 * A single Runnable whose kind chooses the job, so that the activity and its listeners can post it
 * to handlers. Kind 1 is run on VLC progress ticks. Kind 3 is the retry that LivePlayerListener
 * posts on ExoPlayer errors. Kinds 2 and 3 do nothing once the screen is finishing, so a retry
 * that is still queued after leaving is harmless.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Runnables of the live player. Kind 0 hides the audio sync overlay. Kind 1 runs on each VLC
 * progress tick: the controller stays up while paused and hides after the usual delay while
 * playing. Kind 2 is a delayed VLC retry of the current stream, kind 3 the same for ExoPlayer.
 */
public final class LivePlayerRunnable implements Runnable {
    public final ChannelLiveActivity activity;
    public final int kind;

    public LivePlayerRunnable(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.hideAudioSyncOverlay();
                return;
            case 1:
                if (activity.vlcEngine != null && activity.playerView != null) {
                    // A timeout of -1 keeps the controller showing while VLC is paused.
                    activity.playerView.setControllerShowTimeoutMs(activity.vlcEngine.isPlaying()
                            ? ChannelLiveActivity.controllerTimeoutMs : -1);
                }
                return;
            case 2:
                if (activity.isFinishing() || activity.vlcEngine == null) {
                    return;
                }
                // The source config is rebuilt on each retry rather than reused, so it reflects
                // the activity's current settings.
                activity.vlcEngine.load(activity.buildSourceConfig());
                activity.vlcEngine.play();
                // detailedLoading chooses between the overlay with speed and buffer and the plain
                // spinner.
                if (activity.detailedLoading) {
                    activity.showLoadingOverlay();
                } else {
                    activity.setLoadingVisible(true);
                }
                return;
            case 3:
                if (activity.isFinishing()) {
                    return;
                }
                // Both players are released before preparing, so the retry starts from a fresh
                // player.
                activity.releasePlayers();
                activity.preparePlayer();
                return;
            default:
                return;
        }
    }
}
