/*
 * Polls for dashboard carousel data, reposting itself on the fragment's handler until the shared
 * AppState data arrives or the settings report that loading has finished. The same instance is
 * reposted, so its kind and target stay fixed across retries. Both kinds write the static adapter
 * item lists, so showing data also changes what every adapter of that type reads.
 */
package unnamed;

import android.view.View;

import com.valvanor.player.Fragments.LatestMoviesFragment;
import com.valvanor.player.Fragments.LatestSeriesFragment;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * The dashboard carousels checking again whether their data has arrived (kind 2 latest movies,
 * kind 3 latest series): once the list is there it is shown; while the data is still loading the
 * check repeats every 500 ms; loaded but empty shows the zero-records text.
 */
public final class TaskRunner implements Runnable {
    /**
     * 2 targets a LatestMoviesFragment and 3 a LatestSeriesFragment; any other value does nothing.
     */
    public final int kind;
    public final Object target;

    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                LatestMoviesFragment fragment = (LatestMoviesFragment) target;
                // Stops polling once the fragment's view is gone or its handler is null, so a
                // detached fragment is never touched.
                if (fragment.getView() == null || fragment.handler == null) return;
                // A null AppState.allData is treated like an empty list, so polling can start
                // before the data object exists.
                ArrayList latest = AppState.allData != null ? (ArrayList) AppState.allData.getLatestMovieStreamsGetterSetters() : null;
                if (latest != null && !latest.isEmpty()) {
                    fragment.movies = latest;
                    // The static item list is set before notifyDataSetChanged, so the adapter
                    // binds the new rows.
                    MovieAdapter.items = latest;
                    fragment.movieAdapter.notifyDataSetChanged();
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.refreshPicker();
                    fragment.movieAdapter.notifyItemChanged(0);
                } else if (!SettingsPrefs.provider.settingsFor(fragment.requireContext()).isLoaded()) {
                    fragment.handler.postDelayed(this, 500L);
                } else {
                    // Loading finished with no movies: the spinner is hidden and the zero-records
                    // text shown instead of retrying.
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.pageCount.setText(fragment.getString(R.string.records_zero));
                    fragment.pageCount.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3: {
                // Same flow as kind 2, using the series list, the series adapter and the same 500
                // ms retry.
                LatestSeriesFragment fragment = (LatestSeriesFragment) target;
                if (fragment.getView() == null || fragment.handler == null) return;
                ArrayList latest = AppState.allData != null ? (ArrayList) AppState.allData.getLatestSeriesStreamsGetterSetters() : null;
                if (latest != null && !latest.isEmpty()) {
                    fragment.series = latest;
                    SeriesAdapter.items = latest;
                    fragment.seriesAdapter.notifyDataSetChanged();
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.refreshPicker();
                    fragment.seriesAdapter.notifyItemChanged(0);
                } else if (!SettingsPrefs.provider.settingsFor(fragment.requireContext()).isLoaded()) {
                    fragment.handler.postDelayed(this, 500L);
                } else {
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.pageCount.setText(fragment.getString(R.string.records_zero));
                    fragment.pageCount.setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }
}
