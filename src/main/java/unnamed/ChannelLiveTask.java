/*
 * Runnable that makes the live screen show its no-guide layout for source. Both modes take the
 * same path.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * The live screen's channel EPG ended without programmes: mode 1 none were found, mode 2 loading
 * failed. Either way the screen shows its no-guide layout.
 */
public final class ChannelLiveTask implements Runnable {
    public final ChannelLiveActivity activity;
    public final String source;
    public final int mode;

    public ChannelLiveTask(ChannelLiveActivity activity, String source, int mode) {
        this.activity = activity;
        this.source = source;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The no-guide layout is not shown once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.showNoEpg(source);
    }
}
