/*
 * Adapter for the channel menu list that builds plain text rows in code, one for each entry of the
 * static items list. Entries that are AppInfo show their app name, and all others show their
 * string form.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.GetterSetter.AppInfo;

import java.util.ArrayList;

/**
 * List of the channel menu (StreamMenuListener kind 3): one row per entry of the static list.
 */
public final class ChannelMenuAdapter extends RecyclerView.Adapter {
    /**
     * items is static, so every instance shows and shares the same list. A null list counts as
     * zero rows.
     */
    public static ArrayList items = new ArrayList();
    public Context context;
    public int selectedZoom;
    public String currentAspect;
    /** The id of the channel the menu was opened for. */
    public int selectedPos;

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context must be set before the list lays out, because rows are built from it. The
        // padding is 12 dp turned into pixels; for example, density 2.0 gives 24 px.
        TextView row = new TextView(context);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        ((TextView) holder.itemView).setText(item instanceof AppInfo ? ((AppInfo) item).getAppName() : String.valueOf(item));
    }
}
