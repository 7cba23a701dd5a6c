/*
 * Lists a category's channels, numbers them and marks the selected row. filter() swaps the shown
 * list between all channels and the search hits. A click moves the selection and hands the
 * channel's ids to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel list of the EPG screen. allStreams holds the category's channels, streams the rows
 * shown (all of them, or the search hits). A click selects the row and asks the listener for the
 * channel's programmes.
 */
public class EpgStreamAdapter extends RecyclerView.Adapter<EpgStreamAdapter.StreamViewHolder> {
    /** Row of the selected channel, so the screen can give it focus back. */
    public static View selectedView;
    /**
     * Static and replaced by each new adapter, so the most recently built adapter's channels are
     * the ones filtered.
     */
    public static List<LiveStreamGetterSetter> allStreams = new ArrayList<>();

    public final Context context;
    public List<LiveStreamGetterSetter> streams;
    public final StreamSelectionListener listener;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;
    public boolean searchActive = false;

    public EpgStreamAdapter(Context context, List<LiveStreamGetterSetter> streams, StreamSelectionListener listener) {
        this.context = context;
        this.streams = streams;
        this.listener = listener;
        // Both fields point to the same list object until a search builds a separate one.
        allStreams = streams;
    }

    /** Shows the channels of allStreams whose name contains the text; empty text shows them all. */
    public void filter(String query) {
        // Positions change with each filter, so the old selection is dropped rather than marking
        // the wrong row.
        selectedPosition = -1;
        selectedView = null;
        // Blank text (for example "  ") restores the full list and turns off search mode.
        if (query == null || query.trim().isEmpty()) {
            searchActive = false;
            streams = allStreams;
        } else {
            searchActive = true;
            // The text is trimmed and lower-cased in the default locale, and the same lower-casing
            // is applied to each name, so matching ignores case.
            String lower = query.trim().toLowerCase();
            streams = new ArrayList<>();
            for (LiveStreamGetterSetter stream : allStreams) {
                if (stream.getName() != null && stream.getName().toLowerCase().contains(lower)) {
                    streams.add(stream);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StreamViewHolder(LayoutInflater.from(context).inflate(R.layout.item_epg_stream, parent, false));
    }

    @Override
    public void onBindViewHolder(final StreamViewHolder holder, int position) {
        final LiveStreamGetterSetter stream = streams.get(position);
        // The number is the row's position in the shown list, so search hits are numbered 1 to n
        // again.
        holder.number.setText(String.valueOf(position + 1));
        holder.name.setText(stream.getName());
        if (stream.getStream_icon() != null && !stream.getStream_icon().isEmpty()) {
            ImageLoader.instance.with(context).load(stream.getStream_icon()).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.logo);
        }
        // Recycled rows keep their old state, so selection is set (or cleared) on every bind.
        holder.itemView.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            // Records the view of the selected row each time it is bound, so selectedView follows
            // recycling.
            selectedView = holder.itemView;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previously selected row is redrawn to clear its highlight.
                int previous = selectedPosition;
                // The position is read at click time, not at bind time, so it is still correct
                // after items move.
                selectedPosition = holder.getAdapterPosition();
                selectedView = holder.itemView;
                if (previous >= 0) {
                    notifyItemChanged(previous);
                }
                holder.itemView.setSelected(true);
                listener.loadEpg(stream, selectedPosition, stream.getStream_id(), stream.getEpg_channel_id(), searchActive);
            }
        });
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    public static class StreamViewHolder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView name;
        public final ImageView icon;

        public StreamViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_stream_num);
            name = itemView.findViewById(R.id.tv_stream_name);
            icon = itemView.findViewById(R.id.iv_stream_icon);
        }
    }
}
