/*
 * Runnable that later asks the movie screen to load a category again. Every kind takes the same
 * path.
 */
package unnamed;

import com.valvanor.player.Activities.MovieStreamActivity;

/**
 * Kind 5: the movie screen asks again for a category while the movies are still loading.
 */
public final class DelayedLoadRunnable implements Runnable {
    public final int categoryId;
    public final int kind;
    public final MovieStreamActivity activity;

    public DelayedLoadRunnable(int categoryId, int kind, MovieStreamActivity activity) {
        this.categoryId = categoryId;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
            default:
                // The activity may be closing or gone by the time this runs, so the load is
                // skipped for a finishing or destroyed screen.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                activity.loadCategory(categoryId);
                break;
        }
    }
}
