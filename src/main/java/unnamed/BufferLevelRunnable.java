/*
 * Stores the live player's total buffered duration, converted from milliseconds to seconds, into
 * the screen's bufferLevel when run with kind 0.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Kind 0: reads how many seconds of media the live ExoPlayer has buffered into bufferLevel.
 */
public final class BufferLevelRunnable implements Runnable {
    public final ChannelLiveActivity activity;
    public final int kind;

    public BufferLevelRunnable(ChannelLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // When the static player is null, bufferLevel keeps its last value; e.g. 2500 ms
                // buffered gives 2.5.
                if (ChannelLiveActivity.player != null) {
                    activity.bufferLevel = ChannelLiveActivity.player.getTotalBufferedDuration() / 1000.0;
                }
                return;
            default:
                return;
        }
    }
}
