/*
 * Shows one tab's unfinished downloads and keeps them current. On resume the list is emptied, the
 * fragment registers as a Fetch listener and asks Fetch for downloads through a RequestHolder of
 * the subclass's kind. On pause the listener is removed, so events arrive only while the tab is
 * visible, and the list is rebuilt on return. Progress, queue, pause and error events redraw the
 * matching row; completion, cancel, delete and remove take it off and refresh the count. Each
 * row's buttons call Fetch directly with the download's id.
 */
package com.valvanor.player.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.FetchListener;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppState;
import unnamed.CacheStore;
import unnamed.DownloadItem;
import unnamed.DownloadStatus;
import unnamed.FetchRequest;
import unnamed.RequestHolder;

/**
 * Base of the "Downloading" tabs: the running, queued and paused downloads with their progress,
 * a pause/resume button and a cancel button. RequestHolder (kind 24 movies, 25 series) fills the
 * list from Fetch; the Fetch listener keeps the rows up to date and drops finished ones.
 */
public abstract class DownloadingFragment extends Fragment implements FetchListener {
    public DownloadingAdapter adapter;
    public TextView countView;
    public View emptyView;
    public RecyclerView listView;

    /** The RequestHolder kind that picks this tab's downloads out of all of them. */
    public abstract int listKind();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloading, container, false);
        countView = view.findViewById(R.id.tv_count);
        emptyView = view.findViewById(R.id.tv_empty);
        listView = view.findViewById(R.id.rv_downloading);
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        adapter = new DownloadingAdapter(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no Fetch instance no listener is added and the list is left untouched; onPause
        // repeats the null check for the same reason.
        if (AppState.fetch == null) {
            return;
        }
        // Old rows are dropped before asking again, since events missed while paused may have left
        // them stale.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        AppState.fetch.addListener(this);
        AppState.fetch.getDownloads(new RequestHolder(listKind(), this));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppState.fetch != null) {
            AppState.fetch.removeListener(this);
        }
    }

    @Override
    public void onProgress(DownloadItem download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
        adapter.update(download);
    }

    @Override
    public void onQueued(DownloadItem download) {
        adapter.update(download);
    }

    @Override
    public void onPaused(DownloadItem download) {
        adapter.update(download);
    }

    @Override
    public void onError(DownloadItem download, FetchRequest error) {
        adapter.update(download);
    }

    @Override
    public void onCompleted(DownloadItem download) {
        adapter.drop(download);
    }

    @Override
    public void onCancelled(DownloadItem download) {
        adapter.drop(download);
    }

    @Override
    public void onDeleted(DownloadItem download) {
        adapter.drop(download);
    }

    @Override
    public void onRemoved(DownloadItem download) {
        adapter.drop(download);
    }

    /** Updates the count and the empty text. */
    public void showCount() {
        // The list and the empty text swap places exactly when the row count reaches zero.
        countView.setText(String.valueOf(adapter.items.size()));
        emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(adapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Rows of running downloads. */
    public static class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.DownloadViewHolder> {
        public final DownloadingFragment fragment;
        /**
         * update swaps in the newer DownloadItem object, so a rebind reads the latest progress and
         * status.
         */
        public final ArrayList<DownloadItem> items = new ArrayList<>();

        public DownloadingAdapter(DownloadingFragment fragment) {
            this.fragment = fragment;
        }

        public void add(DownloadItem download) {
            items.add(download);
            // Only the new last row is announced. The count is not refreshed here, unlike in drop.
            notifyItemInserted(items.size() - 1);
        }

        /** Redraws the download's row, if it is one of this list's. */
        public void update(DownloadItem download) {
            // Linear search by id. With no match nothing changes, so events for downloads outside
            // this list are harmless.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == download.getId()) {
                    items.set(i, download);
                    notifyItemChanged(i);
                    return;
                }
            }
        }

        /** Takes the download's row off the list. */
        public void drop(DownloadItem download) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() == download.getId()) {
                    // The index is removed and notified before returning, so only the first row
                    // with this id goes.
                    items.remove(i);
                    notifyItemRemoved(i);
                    fragment.showCount();
                    return;
                }
            }
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownloadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloading, parent, false));
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder holder, int position) {
            final DownloadItem download = items.get(position);
            holder.name.setText(new File(download.getFile()).getName());
            int progress = download.getProgress();
            // A negative progress is treated as unknown: the bar turns indeterminate at 0, and a
            // running download's status text stays empty. Progress 42 gives a determinate bar at
            // 42 and "42%".
            holder.progress.setIndeterminate(progress < 0);
            holder.progress.setProgress(Math.max(progress, 0));
            String done = CacheStore.formatSize(download.getDownloaded());
            String status;
            switch (download.getStatus()) {
                case PAUSED:
                    status = fragment.getString(R.string.download_status_paused);
                    break;
                case QUEUED:
                    status = fragment.getString(R.string.download_status_queued);
                    break;
                case FAILED:
                    status = fragment.getString(R.string.download_status_failed);
                    break;
                default:
                    status = progress >= 0 ? progress + "%" : "";
                    break;
            }
            // With a positive total the text is the downloaded size, " / ", the total, two spaces
            // and the status. A total of 0 or less shows only the downloaded size and the status.
            holder.status.setText(download.getTotal() > 0L
                    ? done + " / " + CacheStore.formatSize(download.getTotal()) + "  " + status
                    : done + "  " + status);
            // Paused and failed downloads offer Resume, all others Pause. The flag is fixed at
            // bind time, which stays correct because every status event rebinds the row through
            // update.
            final boolean resumable = download.getStatus() == DownloadStatus.PAUSED || download.getStatus() == DownloadStatus.FAILED;
            holder.pauseResume.setText(resumable ? R.string.download_resume : R.string.download_pause);
            holder.pauseResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resumable) {
                        AppState.fetch.resume(download.getId());
                    } else {
                        AppState.fetch.pause(download.getId());
                    }
                }
            });
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is not removed here; it goes only when a listener event for this id
                    // reaches drop.
                    AppState.fetch.delete(download.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class DownloadViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final TextView status;
            public final ProgressBar progress;
            public final Button pauseResume;
            public final Button cancel;

            public DownloadViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_download_name);
                status = itemView.findViewById(R.id.tv_download_status);
                progress = itemView.findViewById(R.id.pb_download);
                pauseResume = itemView.findViewById(R.id.btn_pause_resume);
                cancel = itemView.findViewById(R.id.btn_cancel);
            }
        }
    }
}
