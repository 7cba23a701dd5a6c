/*
 * Drives the series poster grid from a static list shared with the long-press menu and the series
 * page. Each instance also keeps the unfiltered list, so genre and actor filters always start from
 * it. Binding loads the cover through ImageLoader with the theme's placeholder and error posters.
 * A tap records the tapped position and opens either the episode grid or a season page, and a long
 * press opens the stream menu.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.EpisodeActivity;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * Poster grid of the series screen. The shown list is static, so the long-press menu and the
 * series page read the same list the grid shows.
 */
public final class AppCache extends RecyclerView.Adapter {
    /**
     * Static, so the adapter set up last decides what every instance counts and binds.
     */
    public static ArrayList<SeriesStreamsGetterSetter> seriesStreams = new ArrayList<>();
    public final Context context;
    public final SeriesCategoryActivity categoryScreen;
    /** The user the favourites are stored for. */
    public final String categoryName;
    /** Set for the favourites list: a series taken out of favourites leaves the grid. */
    public boolean removeOnUnfav;
    public Dialog dialog;
    /**
     * The list last passed to applyList; filters read it rather than the filtered list, so
     * narrowing twice does not compound.
     */
    public ArrayList<SeriesStreamsGetterSetter> allSeries;

    public AppCache(Context context, ArrayList<SeriesStreamsGetterSetter> list, SeriesCategoryActivity categoryScreen) {
        this.context = context;
        this.categoryScreen = categoryScreen;
        // Username of the signed-in account, or "" when none is stored.
        this.categoryName = AppPrefs.get(context).prefs.getString("username", "");
        applyList(list, false);
    }

    public final int dp(int value) {
        // Truncates toward zero: 8 dp at density 2.75 gives 22 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** Shows a new list; isFavourites marks the favourites category. */
    public final void applyList(ArrayList<SeriesStreamsGetterSetter> list, boolean isFavourites) {
        // Both fields point to the same list object, so a later filter replaces only
        // seriesStreams.
        allSeries = list;
        seriesStreams = list;
        removeOnUnfav = isFavourites;
        notifyDataSetChanged();
    }

    /** Keeps the series whose genre contains genre and whose cast contains actor; empty means any. */
    public final void applyFilter(String genre, String actor) {
        ArrayList<SeriesStreamsGetterSetter> filtered = new ArrayList<>();
        for (SeriesStreamsGetterSetter item : allSeries) {
            // Case-sensitive substring match: genre "Drama" keeps "Crime, Drama" but not "drama".
            // A null genre or cast fails any non-empty filter.
            boolean genreOk = genre.isEmpty() || (item.getGenre() != null && item.getGenre().contains(genre));
            boolean actorOk = actor.isEmpty() || (item.getCast() != null && item.getCast().contains(actor));
            if (genreOk && actorOk) {
                filtered.add(item);
            }
        }
        seriesStreams = filtered;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return seriesStreams.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesVH(LayoutInflater.from(context).inflate(R.layout.item_series_card, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SeriesVH holder = (SeriesVH) viewHolder;
        final SeriesStreamsGetterSetter item = seriesStreams.get(position);
        holder.titleView.setText(item.getName());
        // Covers that are null or empty skip the loader and show the no-poster drawable at once.
        if (item.getCover() != null && !item.getCover().isEmpty()) {
            ImageRequest request = ImageLoader.instance.with(context).load(item.getCover());
            request.placeholderDrawable = CacheStore.getThemeDrawable(context, R.attr.loading_poster_thumbnail);
            request.errorDrawable = CacheStore.getThemeDrawable(context, R.attr.no_poster_thumbnail);
            request.into(holder.posterView);
        } else {
            holder.posterView.setImageDrawable(CacheStore.getThemeDrawable(context, R.attr.no_poster_thumbnail));
        }
        // Set on every bind because rows are recycled; GONE leaves no empty space.
        holder.favIcon.setVisibility(item.isFave() ? View.VISIBLE : View.GONE);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved so the category screen can return to this row; the position is the one
                // captured when the row was bound.
                SeriesCategoryActivity.pendingScrollPosition = position;
                if (item.getCategory_id() == -3) {
                    // A recently watched entry is an episode: the episode grid shows the watched ones.
                    context.startActivity(new Intent(context, EpisodeActivity.class).putExtra("key", "main")
                            .putExtra("name", context.getString(R.string.continue_watch)));
                    return;
                }
                Intent intent = new Intent(context, SeasonActivity.class);
                intent.putExtra("seriesID", item.getSeries_id());
                intent.putExtra("catId", item.getCategory_id());
                intent.putExtra("name", item.getName());
                // A missing cover is passed as "" so the season page never receives a null extra.
                intent.putExtra("cover", item.getCover() != null ? item.getCover() : "");
                context.startActivity(intent);
            }
        });
        // A new listener on every bind, holding this adapter, the item and its position.
        holder.cardView.setOnLongClickListener(new StreamMenuListener(this, item, holder, position, 5));
    }
}
