/*
 * Holds the views of one episode card. The constructor only passes the root view on, so every view
 * field stays null until the code that builds the card assigns it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Card of the episode grid.
 */
public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public View cardView;
    public TextView titleView;
    public ImageView posterView;
    public ImageView favouriteView;
    public View watchProgress;
    public View watchProgressBg;

    public EpisodeViewHolder(View view) {
        super(view);
    }
}
