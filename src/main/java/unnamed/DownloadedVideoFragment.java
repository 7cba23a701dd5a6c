/*
 * Base fragment for the downloaded-videos tabs. adapter, listView and emptyView must be set before
 * showFinished or showVideos runs, because showVideos uses all three. showFinished lists the
 * folder's files at once, then asks Fetch for its downloads and removes every file whose download
 * is not completed before redrawing. A row click goes through an ActionClickListener built on the
 * fragment holder. A long click goes to confirmDelete, which removes both the file and its row.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.VideoViewActivity;
import com.valvanor.player.GetterSetter.DownloadedVideo;
import com.valvanor.player.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the "Downloaded" tabs: a list of downloaded video files; a click plays one in the
 * app's player, a long click offers to delete it.
 */
public class DownloadedVideoFragment extends Fragment {
    /**
     * The list the adapter reads. showFinished replaces it, while the Fetch callback and delete
     * change it in place.
     */
    public ArrayList<DownloadedVideo> videos = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public RecyclerView listView;
    public View emptyView;

    /**
     * The app's download folder on the storage chosen in the LPTV_PREF "path" setting ("phone"
     * or a folder path), as the download starters lay it out (ActivityClickListener).
     */
    public static File downloadFolder(Context context) {
        // With no saved choice, the storage defaults to "phone".
        return ActivityClickListener.downloadFolder(context, context.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).getString("path", "phone"));
    }

    /** The playable files of the folder, skipping tiny files and unfinished ones. */
    public static ArrayList<DownloadedVideo> listVideos(File folder) {
        ArrayList<DownloadedVideo> list = new ArrayList<>();
        // A missing or unreadable folder makes listFiles return null, which gives an empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                // A file is kept only if it is a regular file, CacheStore does not judge its
                // length too small, and its name does not contain "download".
                if (f.isFile() && !CacheStore.isTooSmall(f.length()) && !f.getName().contains("download")) {
                    // The third value is left empty, and the size is the length as formatted by
                    // CacheStore.
                    list.add(new DownloadedVideo(f.getName(), f.getPath(), "", CacheStore.formatSize(f.length())));
                }
            }
        }
        return list;
    }

    /**
     * Shows the playable files of the folder, leaving out the files Fetch is still writing.
     */
    public void showFinished(File folder) {
        videos = listVideos(folder);
        // The files are shown at once, and the Fetch check below may then shorten the list.
        showVideos();
        // Without a Fetch instance, every listed file stays.
        if (AppState.fetch == null) {
            return;
        }
        AppState.fetch.getDownloads(new FetchHelper() {
            @Override
            public void onResult(Object result) {
                for (Object item : (List) result) {
                    DownloadItem download = (DownloadItem) item;
                    // Completed downloads keep their files. Any other status hides the file whose
                    // path matches.
                    if (download.getStatus() == DownloadStatus.COMPLETED) {
                        continue;
                    }
                    // Walking backwards keeps the indices valid while removing, and every entry
                    // with that path is removed, not just the first.
                    for (int i = videos.size() - 1; i >= 0; i--) {
                        if (videos.get(i).getPath().equals(download.getFile())) {
                            videos.remove(i);
                        }
                    }
                }
                // The answer may arrive after the fragment has left its activity. The list is
                // still updated, but it is redrawn only while the fragment is added.
                if (isAdded()) {
                    showVideos();
                }
            }
        });
    }

    /** Plays the file in the app's player. */
    public void playDownload(String path) {
        Intent intent = new Intent(requireContext(), VideoViewActivity.class);
        // The title is the file name, and the url extra is the local path.
        intent.putExtra("title", new File(path).getName());
        intent.putExtra("url", path);
        startActivity(intent);
    }

    /** Shows the empty text instead of the list when there are no videos. */
    public void showVideos() {
        // A full redraw covers both a replaced list and one edited in place.
        adapter.notifyDataSetChanged();
        // The list and the empty view are always shown one at a time, never both.
        emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Asks, then deletes the file and takes it off the list. */
    public void confirmDelete(final DownloadedVideo video) {
        new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.download_delete_confirm, video.getName()))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row leaves the list whatever delete returns.
                        new File(video.getPath()).delete();
                        // Removal is by object, so the exact item named in the dialog is the one
                        // removed.
                        videos.remove(video);
                        showVideos();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /** Rows of the video list: name and size; click plays, long click deletes. */
    public static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        public final DownloadedVideoFragment fragment;
        public final FragmentHolder holder;

        public VideoAdapter(DownloadedVideoFragment fragment) {
            this.fragment = fragment;
            // The holder wraps the fragment for the row click listeners created on each bind.
            this.holder = new FragmentHolder(fragment);
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloaded_video, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder viewHolder, int position) {
            final DownloadedVideo video = fragment.videos.get(position);
            viewHolder.name.setText(video.getName());
            viewHolder.size.setText(video.getSize());
            // Listeners are made anew on every bind, so a recycled row always acts on the video
            // now at its position.
            viewHolder.itemView.setOnClickListener(new ActionClickListener(2, holder, video));
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    fragment.confirmDelete(video);
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the fragment's current list, so a replaced list takes effect at
            // the next notify.
            return fragment.videos.size();
        }

        public static class VideoViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;
            public final TextView size;

            public VideoViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_video_name);
                size = itemView.findViewById(R.id.tv_video_size);
            }
        }
    }
}
