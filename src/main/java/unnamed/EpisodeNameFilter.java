/*
 * Filters the episode grid by title: the text is matched on the filter's worker thread, and the
 * result is published into the adapter's static episode list on the main thread.
 */
package unnamed;

import android.widget.Filter;

import com.valvanor.player.GetterSetter.EpisodeGetterSetter;

import java.util.ArrayList;

/**
 * Search filter of the episode grid (kind 5): keeps the episodes whose title contains the text,
 * ignoring case, and shows them through the adapter's shared list.
 */
public final class EpisodeNameFilter extends Filter {
    public final SeriesEpisodeAdapter adapter;
    public final int kind;

    public EpisodeNameFilter(SeriesEpisodeAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // Null or blank text gives an empty query, which keeps every episode.
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
        ArrayList<EpisodeGetterSetter> matches = new ArrayList<>();
        // Always filters adapter.items, so each search starts again from the full list rather than
        // from the previous hits.
        for (EpisodeGetterSetter episode : adapter.items) {
            if (query.isEmpty() || (episode.getTitle() != null && episode.getTitle().toLowerCase().contains(query))) {
                matches.add(episode);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // episodes is static, so the result is shared with every SeriesEpisodeAdapter.
        SeriesEpisodeAdapter.episodes = (ArrayList<EpisodeGetterSetter>) results.values;
        adapter.notifyDataSetChanged();
    }
}
