/*
 * Shows each stored EPG source as a card and handles its edit, refresh and delete buttons. Every
 * button first records its source in selection. Edit is handed to the activity's dialog. Refresh
 * downloads again on a worker thread and redraws on the main thread. Delete asks first, then
 * removes the source through the activity's store, together with the channel assignments that
 * point to it. context, items and activity must be set before the list is shown or add() is
 * called.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.EpgSourcesActivity;
import com.valvanor.player.GetterSetter.EpgSource;
import com.valvanor.player.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Kind 0: the source cards of the EPG sources screen: name, URL and last update, with edit,
 * refresh and delete buttons. add() stores a new or replaced source.
 */
public final class EpgSourceAdapter extends RecyclerView.Adapter<EpgSourceAdapter.SourceViewHolder> {
    public final int kind;
    /** The source whose card was used last. */
    public EpgSource selection;
    public Context context;
    /**
     * Raw list whose elements are cast to EpgSource wherever they are used.
     */
    public ArrayList items;
    public EpgSourcesActivity activity;

    public EpgSourceAdapter(int kind) {
        this.kind = kind;
    }

    /** Puts the source in the list in place of any source with the same name, and saves the list. */
    public void add(EpgSource source) {
        // Walks backwards so removing an element does not skip the next one. Matching ignores
        // case, so with items [A, b, B] adding "b" removes indices 2 and then 1.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (((EpgSource) items.get(i)).getName().equalsIgnoreCase(source.getName())) {
                items.remove(i);
            }
        }
        // The new or replaced source always goes to the end of the list.
        items.add(source);
        activity.epgStore.saveSources(items);
        notifyDataSetChanged();
    }

    @Override
    public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SourceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_epg_source, parent, false));
    }

    @Override
    public void onBindViewHolder(SourceViewHolder holder, int position) {
        final EpgSource source = (EpgSource) items.get(position);
        holder.name.setText(source.getName());
        holder.url.setText(source.getUrl());
        // A null or empty lastUpdated shows the "never updated" text instead of a date.
        holder.updated.setText(source.getLastUpdated() == null || source.getLastUpdated().isEmpty()
                ? context.getString(R.string.epg_source_never_updated)
                : context.getString(R.string.epg_source_last_updated, source.getLastUpdated()));
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = source;
                activity.showEditSourceDialog(source);
            }
        });
        holder.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = source;
                refresh(source);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection = source;
                confirmDelete(source);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Downloads the source's URL again off the main thread, then stamps it and redraws the list. */
    private void refresh(final EpgSource source) {
        // Only URLs beginning with "http" are downloaded again; any other source only shows a
        // toast.
        if (source.getUrl() == null || !source.getUrl().startsWith("http")) {
            android.widget.Toast.makeText(activity, R.string.epg_source_file_no_refresh, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress bar may be absent from the activity's layout, so every use checks for null.
        final View progressBar = activity.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // refreshSource downloads on the calling thread, so it needs its own thread to keep the
        // main thread free.
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.epgStore.refreshSource(source.getName());
                // Views may only be changed on the main thread, so the result is posted back to
                // it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // The progress bar is hidden before this check, so it is cleared even when
                        // the activity is closing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Stamps the update time for the source's name, then rebuilds the list so
                        // the card shows it.
                        EpgSourcesActivity.updateLastUpdated(activity, source.getName());
                        activity.populateList();
                    }
                });
            }
        }).start();
    }

    /** Asks, then removes the source, its file and the channel assignments that use it. */
    private void confirmDelete(final EpgSource source) {
        new AlertDialog.Builder(activity)
                .setMessage(context.getString(R.string.epg_source_delete_confirm, source.getName()))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.epgStore.deleteSource(source);
                        // Assignments are stored as key pairs "<prefix>_source" (holding a source
                        // name) and "<prefix>_channel". For example, "42_source" = "MyEpg" causes
                        // both "42_source" and "42_channel" to be removed.
                        SharedPreferences assignments = activity.getSharedPreferences("EPG_ASSIGNMENTS", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = assignments.edit();
                        // Removals are only queued in the editor and written at apply(), so the
                        // map being walked never changes during the loop.
                        for (Map.Entry<String, ?> entry : assignments.getAll().entrySet()) {
                            // The name is compared exactly here, although the store itself matches
                            // names ignoring case.
                            if (entry.getKey().endsWith("_source") && source.getName().equals(entry.getValue())) {
                                String prefix = entry.getKey().substring(0, entry.getKey().length() - "_source".length());
                                editor.remove(entry.getKey()).remove(prefix + "_channel");
                            }
                        }
                        // apply() writes asynchronously, so the list is redrawn without waiting
                        // for the disk.
                        editor.apply();
                        activity.populateList();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public static final class SourceViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView url;
        public final TextView updated;
        public final View edit;
        public final View refresh;
        public final View delete;

        public SourceViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_source_name);
            url = itemView.findViewById(R.id.tv_source_url);
            updated = itemView.findViewById(R.id.tv_source_updated);
            edit = itemView.findViewById(R.id.btn_source_edit);
            refresh = itemView.findViewById(R.id.btn_source_refresh);
            delete = itemView.findViewById(R.id.btn_source_delete);
        }
    }
}
