/*
 * RecyclerView adapter that inflates one marker view for each entry in its item list. The item
 * count is the size of that list, and binding does nothing, so every marker looks the same
 * whatever its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * The dashboard carousels' picker strip: one marker per item of the carousel. The shown list is
 * static and set by the fragments.
 */
public final class PickerAdapter extends RecyclerView.Adapter {
    /**
     * Static, so all adapters share one list, and each new adapter replaces it for every adapter.
     */
    public static ArrayList items = new ArrayList();
    public final Context context;

    public PickerAdapter(Context context, ArrayList pickerItems) {
        this.context = context;
        items = pickerItems;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so it gets layout params, but not attached; RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_picker_marker, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
