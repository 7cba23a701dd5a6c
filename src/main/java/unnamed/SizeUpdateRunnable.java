/*
 * Carries a decoded video width and height to the live screen, where the static showResolutionTag
 * draws them. holder.target must be a ChannelLiveActivity.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * The VLC engine's video size for the live screen: shown in the resolution tag.
 */
public final class SizeUpdateRunnable implements Runnable {
    public final RequestHolder holder;
    public final int width;
    public final int height;
    public final int kind;

    public SizeUpdateRunnable(RequestHolder holder, int width, int height, int kind) {
        this.holder = holder;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The final true is passed unchanged, whatever the kind.
        ChannelLiveActivity.showResolutionTag((ChannelLiveActivity) holder.target, width, height, true);
    }
}
