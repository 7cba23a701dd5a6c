/*
 * Looks up a category row's name, count and lock box once, when the row is created.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;

/**
 * A category row: its name, its count (browsing lists) or its lock box (parental control).
 */
public final class FocusableViewHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final TextView count;
    public final CheckBox lockBox;

    public FocusableViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.tv_f2_category_name);
        // findViewById returns null for an id the inflated layout lacks, so count or lockBox may
        // be null depending on the row layout.
        count = itemView.findViewById(R.id.tv_f2_category_count);
        lockBox = itemView.findViewById(R.id.cb_f2_category_lock);
    }
}
