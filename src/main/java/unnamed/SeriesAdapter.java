/*
 * Binds each series card with its title, a poster loaded through ImageLoader with themed loading
 * and error drawables, and a favourite mark. A tapped card opens SeasonActivity, after its
 * position has been stored in the fragment's position field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.Fragments.LatestSeriesFragment;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * Latest-series carousel of the dashboard. The shown list is static and set by the fragment.
 */
public final class SeriesAdapter extends RecyclerView.Adapter {
    /**
     * This list is static, so every SeriesAdapter shares it, and constructing a new adapter
     * replaces the list that existing adapters display.
     */
    public static ArrayList items = new ArrayList();
    public final Context context;
    public final LatestSeriesFragment fragment;

    public SeriesAdapter(Context context, ArrayList series, LatestSeriesFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        items = series;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesVH(LayoutInflater.from(context).inflate(R.layout.item_series_card, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SeriesVH holder = (SeriesVH) viewHolder;
        final SeriesStreamsGetterSetter item = (SeriesStreamsGetterSetter) items.get(position);
        holder.titleView.setText(item.getName());
        // The placeholder and error drawables are set on the request before into is called; both
        // are resolved from theme attributes of the given context.
        ImageRequest request = ImageLoader.instance.with(context).load(item.getCover());
        request.placeholderDrawable = CacheStore.getThemeDrawable(context, R.attr.loading_poster_thumbnail);
        request.errorDrawable = CacheStore.getThemeDrawable(context, R.attr.no_poster_thumbnail);
        request.into(holder.posterView);
        // GONE is used rather than INVISIBLE, and the visibility is set on every bind, so a
        // recycled card never keeps another series' mark.
        holder.favIcon.setVisibility(item.isFave() ? View.VISIBLE : View.GONE);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.position = position;
                Intent intent = new Intent(context, SeasonActivity.class);
                intent.putExtra("seriesID", item.getSeries_id());
                intent.putExtra("catId", item.getCategory_id());
                intent.putExtra("name", item.getName());
                // A null cover is sent as an empty string so the extra is always present; the
                // other extras are passed as the item returns them.
                intent.putExtra("cover", item.getCover() != null ? item.getCover() : "");
                context.startActivity(intent);
            }
        });
    }
}
