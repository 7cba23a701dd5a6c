/*
 * Looks up its four views once in the constructor so every bind reuses them. The fields are public
 * and are set only here, and each is null if the inflated layout lacks that id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;

/**
 * Row of the series poster grid and of the latest-series carousel.
 */
public final class SeriesVH extends RecyclerView.ViewHolder {
    public View cardView;
    public ImageView posterView;
    public TextView titleView;
    public ImageView favIcon;

    public SeriesVH(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        posterView = view.findViewById(R.id.tv_movie_image);
        titleView = view.findViewById(R.id.tv_movie_name1);
        favIcon = view.findViewById(R.id.iv_favourite);
    }
}
