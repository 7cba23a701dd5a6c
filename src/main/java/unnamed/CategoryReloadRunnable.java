/*
 * Runnable that reloads one live category's channels on the live screen.
 */
package unnamed;

import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Kind 2: loads a live category's channels again (retried while the shared data is loading).
 */
public final class CategoryReloadRunnable implements Runnable {
    public final int category;
    public final int kind;
    public final Object target;

    public CategoryReloadRunnable(int category, int kind, Object target) {
        this.category = category;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Only kind 2 acts. Any other kind returns without touching target, and target is cast to
        // ChannelLiveActivity only in that case.
        switch (kind) {
            case 2:
                ((ChannelLiveActivity) target).loadCategoryStreams(category);
                return;
            default:
                return;
        }
    }
}
