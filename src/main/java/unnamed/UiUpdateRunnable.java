/*
 * Shows or hides the live screen's loader after a buffering event, using the flag given at
 * construction.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Kind 1: the VLC engine started (true) or stopped (false) buffering; the live screen shows or
 * hides its loader.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int kind;
    public final RequestHolder holder;
    public final boolean value;

    public UiUpdateRunnable(int kind, RequestHolder holder, boolean value) {
        this.kind = kind;
        this.holder = holder;
        this.value = value;
    }

    /**
     * kind is not consulted; every instance forwards value to setLoadingVisible.
     */
    @Override
    public void run() {
        ((ChannelLiveActivity) holder.target).setLoadingVisible(value);
    }
}
