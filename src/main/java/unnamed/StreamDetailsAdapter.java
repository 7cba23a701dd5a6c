/*
 * Binds a list of programme details to rows and forwards a row click to the listener together with
 * that programme. setItems swaps the whole list and redraws every row. The programme on air now is
 * shown with a visible marker and with its row set activated.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;
import com.valvanor.player.R;

import java.util.List;

/**
 * Programme list of the EPG screen: day, time range, title and description of each programme;
 * the one on air now (nowPlaying "1") is marked.
 */
public class StreamDetailsAdapter extends RecyclerView.Adapter<StreamDetailsAdapter.DetailViewHolder> {
    public final Context context;
    /**
     * Must not be null, because getItemCount and binding read it without a check.
     */
    public List<StreamDetailsGetterSetter> items;
    public final StreamDetailClickListener listener;

    public StreamDetailsAdapter(Context context, List<StreamDetailsGetterSetter> items, StreamDetailClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<StreamDetailsGetterSetter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_epg_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        final StreamDetailsGetterSetter detail = items.get(position);
        holder.title.setText(detail.getTitle());
        // The day field shows the start value and the time field the duration value, exactly as
        // stored and without formatting.
        holder.day.setText(detail.getStart());
        holder.time.setText(detail.getDuration());
        holder.desc.setText(detail.getDesc());
        // Only the exact string "1" marks a programme as on air; null or any other value does not.
        boolean playing = "1".equals(detail.getNowPlaying());
        holder.nowPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
        // Set both ways, so a recycled row loses the activated state when it is bound to a
        // programme that is not on air.
        holder.itemView.setActivated(playing);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the item captured at bind time, not an item looked up by
                // position.
                listener.onDetailClicked(detail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView day;
        public final TextView time;
        public final TextView desc;
        public final TextView nowPlaying;

        /**
         * The five text views are looked up once per holder, so binding does not search the view
         * tree again.
         */
        public DetailViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_epg_title);
            day = itemView.findViewById(R.id.tv_epg_day);
            time = itemView.findViewById(R.id.tv_epg_time);
            desc = itemView.findViewById(R.id.tv_epg_desc);
            nowPlaying = itemView.findViewById(R.id.tv_now_playing);
        }
    }
}
