/*
 * Adapter for the season tabs: each bound row shows the season's name or a formatted season
 * number, and the tab whose position equals selectedPosition is marked selected and coloured
 * yellow. A tap only reports the tab's current adapter position to the listener, which decides
 * what changes. A long press reads the series fields from the hosting SeasonActivity and starts
 * EpisodeActivity for that season. The season list is held by reference, so when its owner changes
 * the list, the adapter shows the changes once it is notified.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.EpisodeActivity;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.GetterSetter.SeasonGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * Season tabs of the series screen; the selected tab is highlighted and a click tells the listener.
 * A long press opens the season in the episode grid (EpisodeActivity).
 */
public final class SeasonAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<SeasonGetterSetter> seasons;
    public final SeasonItemListener listener;
    /**
     * -1 matches no position, so nothing is highlighted until a caller sets this field. The
     * adapter never writes it itself, so the highlight moves only when a caller changes it and the
     * rows are rebound.
     */
    public int selectedPosition = -1;

    public SeasonAdapter(Context context, ArrayList<SeasonGetterSetter> seasons, SeasonItemListener listener) {
        this.context = context;
        this.seasons = seasons;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return seasons.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_season_tab, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; rows look up
        // their views on every bind instead of caching them.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SeasonGetterSetter season = seasons.get(position);
        TextView label = holder.itemView.findViewById(R.id.tv_season);
        String name = season.getName();
        // A missing name, an empty one or the literal text "null" falls back to the
        // season_tab_format string filled with the season number, so seasons added with a blank
        // name still get a label.
        if (name == null || name.isEmpty() || name.equals("null")) {
            name = context.getString(R.string.season_tab_format, season.getSeason());
        }
        label.setText(name);
        // Both the view's selected state and the label colour are set on every bind, in either
        // direction, because a recycled row keeps the state of the season it showed before.
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        label.setTextColor(ColorUtil.getColor(context, selected ? R.color.yellow : R.color.white));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time instead of capturing position, so the
                // reported index stays right after items move without a rebind.
                listener.onSeasonSelected(holder.getAdapterPosition());
            }
        });
        // A long press opens the season in the episode grid.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SeasonActivity activity = (SeasonActivity) context;
                // The extras are key (the category id as text), name, seriesID and season; the
                // season comes from the tab at the current adapter position.
                activity.startActivity(new Intent(activity, EpisodeActivity.class).putExtra("key", String.valueOf(activity.catId))
                        .putExtra("name", activity.seriesName).putExtra("seriesID", activity.seriesId)
                        .putExtra("season", seasons.get(holder.getAdapterPosition()).getSeason()));
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }
}
