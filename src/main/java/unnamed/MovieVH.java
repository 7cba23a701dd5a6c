/*
 * Holder for movie rows. favIcon stays null until the adapter that creates the holder assigns it,
 * as MovieAdapter does.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a movie list; the long-press menu reads and sets its favourite icon.
 */
public final class MovieVH extends RecyclerView.ViewHolder {
    public ImageView favIcon;

    public MovieVH(View view) {
        super(view);
    }
}
