/*
 * Binds one shared row layout either to external player entries or to a generic item list, chosen
 * by the kind fixed at construction. The owner must set context and listener before rows are
 * bound. Kind 0 uses the context's package manager for icons and casts the listener to
 * AddedExternalPlayerActivity on click. Other kinds attach the listener as a long-click handler
 * when it is one. removeAt keeps the list and the RecyclerView in step and deletes the backing
 * files.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.AddedExternalPlayerActivity;
import com.valvanor.player.GetterSetter.AppInfo;
import com.valvanor.player.R;

import java.io.File;
import java.util.ArrayList;

/**
 * List adapter that keeps its owner's context and item list. Kind 0 is the external player grid
 * of AddedExternalPlayerActivity (AppInfo items; a click asks the activity to remove the player,
 * or opens the add screen from the last entry). Other kinds list recorded files (File items),
 * which the delete dialog removes.
 */
public final class ActivityRef extends RecyclerView.Adapter<ItemHolder> {
    public final int kind;
    public Context context;
    /**
     * Raw list whose element type depends on kind: AppInfo for kind 0, and File or a path String
     * for the rest.
     */
    public ArrayList items = new ArrayList();
    public Object listener;

    public ActivityRef(int i) {
        this.kind = i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every kind inflates the same row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_external_player, parent, false);
        return new ItemHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(final ItemHolder holder, int position) {
        Object item = this.items.get(position);
        switch (this.kind) {
            case 0: {
                final AppInfo appInfo = (AppInfo) item;
                holder.name.setText(appInfo.getAppName());
                // An entry without a package name shows the add icon, as does a package that is no
                // longer installed (the NameNotFoundException branch).
                if (appInfo.getPkgName() == null || appInfo.getPkgName().isEmpty()) {
                    holder.icon.setImageResource(R.drawable.ic_add_player);
                } else {
                    try {
                        holder.icon.setImageDrawable(this.context.getPackageManager().getApplicationIcon(appInfo.getPkgName()));
                    } catch (PackageManager.NameNotFoundException e) {
                        holder.icon.setImageResource(R.drawable.ic_add_player);
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at click time rather than taken from the bound position, so earlier
                        // removals do not shift which entry is prompted; NO_POSITION during a
                        // pending removal is ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            ((AddedExternalPlayerActivity) ActivityRef.this.listener).promptRemovePlayer(pos, appInfo.getPkgName());
                        }
                    }
                });
                return;
            }
            default: {
                // Items that are not a File show their string form, so a path String shows the
                // whole path.
                holder.name.setText(item instanceof File ? ((File) item).getName() : String.valueOf(item));
                holder.icon.setImageResource(R.drawable.ic_add_player);
                // The one listener is shared by all rows, so it must work out the item from the
                // view it receives.
                if (this.listener instanceof View.OnLongClickListener) {
                    holder.itemView.setOnLongClickListener((View.OnLongClickListener) this.listener);
                }
                return;
            }
        }
    }

    /**
     * Removes the entry at the position; a recorded file is deleted from storage too.
     */
    public final void removeAt(int position) {
        // Out-of-range positions are ignored rather than throwing.
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        Object item = this.items.remove(position);
        if (item instanceof File) {
            ((File) item).delete();
        } else if (item instanceof String) {
            new File((String) item).delete();
        }
        // Notified after the removal so the rows below shift up by one without rebinding the whole
        // list.
        notifyItemRemoved(position);
    }
}
