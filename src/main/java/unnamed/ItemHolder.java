/*
 * Caches a row's name and icon views, looked up once when the holder is made, so binding does not
 * search the layout again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;

/**
 * Row holder of ActivityRef's lists: a name and an icon.
 */
public final class ItemHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final ImageView icon;

    public ItemHolder(View view) {
        super(view);
        this.name = (TextView) view.findViewById(R.id.tv_player_name);
        this.icon = (ImageView) view.findViewById(R.id.iv_player_icon);
    }
}
