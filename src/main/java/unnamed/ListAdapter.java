/*
 * Binds each episode in items to a row. The number and title are set, a poster is loaded with a
 * placeholder shown while waiting and on error, and the favourite icon is hidden. Clicks go
 * through PositionClickListener kind 3 and long presses through StreamMenuListener kind 0, both
 * built with this adapter and the row's position. items must hold EpisodeGetterSetter2 objects;
 * any other type throws ClassCastException when bound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.EpisodeGetterSetter2;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * The episode list of the series screen (the selected season's episodes): poster, number and
 * title, and how far each was watched. A click plays the episode through the callback; a long
 * press opens the episode menu.
 */
public final class ListAdapter extends RecyclerView.Adapter<ScrollFocusHolder> {
    public final Context context;
    public final ArrayList items;
    public final RecyclerCallback callback;

    public ListAdapter(Context context, ArrayList items, RecyclerCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    /** Plays an episode of the list. */
    public static void open(ListAdapter adapter, Object item) {
        // The item is cast before it reaches the callback, so only episodes may be passed.
        adapter.callback.onEpisodeClick((EpisodeGetterSetter2) item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ScrollFocusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScrollFocusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f2_stream, parent, false));
    }

    @Override
    public void onBindViewHolder(ScrollFocusHolder holder, int position) {
        EpisodeGetterSetter2 episode = (EpisodeGetterSetter2) items.get(position);
        holder.number.setText(String.valueOf(episode.getEpisodeNum()));
        holder.title.setText(episode.getTitle());
        // The episode's own image is preferred; a null or empty movie_image falls back to
        // cover_big.
        String image = episode.getMovie_image() != null && !episode.getMovie_image().isEmpty()
                ? episode.getMovie_image() : episode.getCover_big();
        if (image != null && !image.isEmpty()) {
            ImageRequest request = ImageLoader.instance.with(context).load(image);
            request.placeholderResId = R.drawable.f2_poster_placeholder;
            request.errorResId = R.drawable.f2_poster_placeholder;
            request.into(holder.icon);
        } else {
            // Setting the placeholder directly clears a poster left behind by a recycled row.
            holder.icon.setImageResource(R.drawable.f2_poster_placeholder);
        }
        holder.favIcon.setVisibility(View.GONE);
        // Listeners are replaced on every bind, so a recycled row never keeps a previous episode's
        // handlers.
        holder.view.setOnClickListener(new PositionClickListener(position, 3, this, episode));
        holder.view.setOnLongClickListener(new StreamMenuListener(this, holder, null, position, 0));
    }
}
