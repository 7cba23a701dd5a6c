/*
 * Holds references to one RecyclerView row's views. The constructor only passes the root view to
 * the superclass, so title, subtitle, the three rows and icon stay null until the creating code
 * assigns them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public LinearLayout headerRow;
    public LinearLayout bodyRow;
    public LinearLayout footerRow;
    public ImageView icon;

    public ItemViewHolder(View view) {
        super(view);
    }
}
