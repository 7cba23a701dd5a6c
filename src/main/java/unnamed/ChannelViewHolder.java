/*
 * Live channel row that holds the favourite icon view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a live channel list; the long-press menu reads and sets its favourite icon.
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView favIcon;

    /**
     * The constructor leaves favIcon null, so it must be assigned before the menu reads it.
     */
    public ChannelViewHolder(View view) {
        super(view);
    }
}
