/*
 * Runnable that carries a category id and a flag and, when run, passes both unchanged to the
 * series screen's loadSeries, without checking the activity's state first.
 */
package unnamed;

import com.valvanor.player.Activities.SeriesCategoryActivity;

/**
 * Retries loading a series category after the content has had time to arrive.
 */
public final class DelayedLoader implements Runnable {
    public final SeriesCategoryActivity activity;
    public final int categoryId;
    public final boolean allLoaded;

    public DelayedLoader(SeriesCategoryActivity activity, int categoryId, boolean allLoaded) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.allLoaded = allLoaded;
    }

    @Override
    public final void run() {
        activity.loadSeries(categoryId, allLoaded);
    }
}
