/*
 * A row holder for streams and episodes that looks up its child views once, at construction, so
 * bind code reads these fields instead of searching the view each time.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;

/**
 * A stream or episode row: {@code view} is the row itself; the other views are those its layout
 * has (number, icon or poster, title, favourite mark, watch progress), null otherwise.
 */
public final class ScrollFocusHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final TextView number;
    public final ImageView icon;
    public final TextView title;
    public final ImageView favIcon;
    public final ProgressBar progress;

    public ScrollFocusHolder(View view) {
        super(view);
        this.view = view;
        number = view.findViewById(R.id.tv_f2_stream_number);
        ImageView streamIcon = view.findViewById(R.id.iv_f2_stream_icon);
        // The icon falls back to the poster view when the row has no stream icon, so list rows and
        // poster rows share one field. If both views are missing, the field stays null.
        icon = streamIcon != null ? streamIcon : (ImageView) view.findViewById(R.id.iv_f2_poster);
        TextView name = view.findViewById(R.id.tv_f2_stream_name);
        // The title falls back in the same way, from the stream name to the poster title.
        title = name != null ? name : (TextView) view.findViewById(R.id.tv_f2_poster_title);
        favIcon = view.findViewById(R.id.iv_f2_stream_fav);
        progress = view.findViewById(R.id.pb_f2_watch);
    }
}
