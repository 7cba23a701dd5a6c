/*
 * A text watcher that acts only after each edit has been applied. It branches on the activity's
 * runtime type and on `kind` to filter that screen's list. Lists backed by an adapter filter
 * through the adapter's Filter. The movie list stores the text and reloads through a query built
 * for the current category. The series list is matched by hand, ignoring case, against either the
 * full store or the series shown for the category.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.Activities.EpisodeActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search fields: each typed text filters one list; the target's type tells the screens apart.
 * Movies: 0 categories, 1 movies (through the movie query). Series: 0 categories, 1 series.
 * Catch-up: 0 channels, 1 categories. Episodes: the episode grid.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final Activity activity;
    public final int kind;

    public SearchTextWatcher(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Same as the other constructor with the arguments swapped, for callers that pass kind first.
     */
    public SearchTextWatcher(int kind, Activity activity) {
        this(activity, kind);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (activity instanceof MovieStreamActivity) {
            MovieStreamActivity movies = (MovieStreamActivity) activity;
            // Kind 0 filters the categories; any other kind filters the main list.
            if (kind == 0) {
                movies.categoryAdapter.getFilter().filter(text);
            } else {
                movies.searchText = text;
                movies.streamAdapter.loadQuery(movies.buildQuery(movies.currentCategory));
            }
        } else if (activity instanceof SeriesCategoryActivity) {
            SeriesCategoryActivity series = (SeriesCategoryActivity) activity;
            if (kind == 0) {
                series.categoryAdapter.getFilter().filter(text);
            } else {
                series.searchQuery = text;
                // Without an adapter, the text is only stored and no matching runs.
                if (series.seriesAdapter == null) {
                    return;
                }
                // In search mode (all series, loaded on demand) the whole store is searched;
                // otherwise the series shown for the category.
                String query = text.trim().toLowerCase();
                List<SeriesStreamsGetterSetter> source = series.searchMode
                        ? AppState.allData.getSeriesStreamsGetterSetters() : series.displayedSeries;
                ArrayList<SeriesStreamsGetterSetter> matches = new ArrayList<>();
                for (SeriesStreamsGetterSetter item : source) {
                    // The two modes treat an empty query differently. In search mode it matches
                    // nothing, so an empty box shows no results. In the category view it matches
                    // every shown series.
                    if (series.searchMode ? !query.isEmpty() && item.getName().toLowerCase().contains(query)
                            : query.isEmpty() || item.getName().toLowerCase().contains(query)) {
                        matches.add(item);
                    }
                }
                // Only search mode keeps a copy in searchResults. That list is cleared and
                // refilled in place, so anything else holding it sees the new results.
                if (series.searchMode) {
                    series.searchResults.clear();
                    series.searchResults.addAll(matches);
                }
                series.seriesAdapter.applyList(matches, false);
            }
        } else if (activity instanceof CatchUpActivity) {
            CatchUpActivity catchUp = (CatchUpActivity) activity;
            // Kind 0 filters the channel list; any other kind filters the categories.
            if (kind == 0) {
                catchUp.liveStreamsAdapter.getFilter().filter(text);
            } else {
                catchUp.liveCategoryAdapter.getFilter().filter(text);
            }
        } else if (activity instanceof EpisodeActivity) {
            EpisodeActivity episodes = (EpisodeActivity) activity;
            // The text is stored even when there is no adapter yet, and the filter runs only once
            // the adapter exists.
            episodes.searchQuery = text;
            if (episodes.episodeAdapter != null) {
                episodes.episodeAdapter.getFilter().filter(text);
            }
        }
    }
}
