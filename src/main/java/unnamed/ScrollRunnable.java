/*
 * A Runnable posted to run a job that depends on layout. `target` is cast according to `kind`, so
 * a target of the wrong type fails with ClassCastException, and an unknown kind does nothing.
 */
package unnamed;

import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;

/**
 * Posted after a list or view has been laid out; {@code kind} selects the job:
 * 3 the dashboard's movie reload finished: publish the movie count to the settings value;
 * 4 movies / 7 series: focus the selected category row (value = its position);
 * 8 settings' version history: scroll down by value pixels.
 */
public final class ScrollRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public ScrollRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((SettingsPresenterHolder) target).presenter.settings.setValue(String.valueOf(value));
                return;
            case 4:
                focusRow(((MovieStreamActivity) target).categoryList, value);
                return;
            case 7:
                focusRow(((SeriesCategoryActivity) target).seriesRecycler, value);
                return;
            case 8:
                ((ScrollView) target).smoothScrollBy(0, value);
                return;
            default:
                return;
        }
    }

    static void focusRow(RecyclerView list, int position) {
        // Only rows that are currently laid out have a holder, so an off-screen position gets no
        // focus and nothing fails.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }
}
