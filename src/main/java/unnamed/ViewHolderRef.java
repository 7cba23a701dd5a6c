/*
 * Adapter for the genre and actor filter list. Each row is a single TextView that shows one
 * FilterItem's name. A click on the row passes that item to the FilterSelectionListener given at
 * construction, and the screen then applies the filter.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.FilterItem;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * The list of the genre/actor filter dialog: one row per value; a click hands it to the screen.
 * {@code holder} carries the row owner of the recording dialog's rows (a LiveChannelHolder).
 */
public final class ViewHolderRef extends RecyclerView.Adapter<ViewHolderRef.Row> {
    public final Activity activity;
    /**
     * FilterItem objects, read by position; the list is kept, not copied, so changes show once the
     * adapter is notified.
     */
    public final ArrayList items;
    public final FilterSelectionListener listener;
    public Object holder;

    public ViewHolderRef(Activity activity, ArrayList items, FilterSelectionListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row casts the inflated root to a TextView, so item_f2_filter's root must be a TextView.
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f2_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        // final so that the click listener keeps the item bound at this position; binding again
        // replaces the listener, so a reused row never reports its old item.
        final FilterItem item = (FilterItem) items.get(position);
        row.name.setText(item.getName());
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterSelected(item);
            }
        });
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView name;

        public Row(View itemView) {
            super(itemView);
            name = (TextView) itemView;
        }
    }
}
