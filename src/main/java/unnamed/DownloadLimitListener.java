/*
 * One class in several roles set by the constructor: kind 2 is the Yes button that queues a
 * download, kind 3 the No button, and kinds 1 and 0 the Fetch callbacks that show a success or
 * failure toast. Every click first closes the fragment's download dialog. Only kind 2 goes on to
 * build the stream URL and target file and enqueue them, passing two new instances of this class
 * as the callbacks.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Fragments.LatestMoviesFragment;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Request;

import java.io.File;

/**
 * The latest-movies carousel's download dialog. With a storage choice it is the Yes button: the
 * movie at the carousel's position is queued for download to that storage; without one it is the No
 * button. As a download callback, kind 1 tells the download was queued, kind 0 that it failed.
 */
public final class DownloadLimitListener implements View.OnClickListener, FetchHelper {
    public final LatestMoviesFragment fragment;
    public final String storage;
    public final int kind;

    public DownloadLimitListener(LatestMoviesFragment fragment, String storage) {
        this.fragment = fragment;
        this.storage = storage;
        this.kind = 2;
    }

    public DownloadLimitListener(LatestMoviesFragment fragment) {
        this.fragment = fragment;
        this.storage = null;
        this.kind = 3;
    }

    public DownloadLimitListener(LatestMoviesFragment fragment, int kind) {
        this.fragment = fragment;
        this.storage = null;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        LatestMoviesFragment fragment = this.fragment;
        fragment.downloadDialog.dismiss();
        // Kinds other than 2 only close the dialog.
        if (kind != 2) return;
        // The carousel position may be unset or out of date, so an index outside the movie list
        // stops here.
        if (fragment.position < 0 || fragment.position >= fragment.movies.size()) return;
        MovieStreamsGetterSetter movie = (MovieStreamsGetterSetter) fragment.movies.get(fragment.position);
        Context context = fragment.requireContext();
        // The URL is baseUrl, then /movie/, the username, the password, then streamId.extension;
        // for example, stream 42 with extension mp4 ends in /42.mp4.
        String url = fragment.baseUrl + "/movie/" + fragment.username + "/" + fragment.password + "/"
                + movie.getStream_id() + "." + movie.getContainer_extension();
        // Movies go to a Movies subfolder of the chosen storage's download folder, created if
        // missing.
        File folder = new File(ActivityClickListener.downloadFolder(context, storage), "Movies");
        folder.mkdirs();
        // The file name is the movie name passed through fileName, plus the same extension as the
        // URL.
        String file = new File(folder, ActivityClickListener.fileName(movie.getName()) + "." + movie.getContainer_extension()).getPath();
        AppState.fetch.enqueue(new Request(url, file), new DownloadLimitListener(fragment, 1), new DownloadLimitListener(fragment, 0));
    }

    @Override
    public void onResult(Object result) {
        // The fragment may have detached by the time Fetch answers. Without a context, no toast is
        // shown.
        Context context = fragment.getContext();
        if (context == null) return;
        Toast.makeText(context, context.getString(kind == 1 ? R.string.msg_downloading : R.string.something_wrong),
                Toast.LENGTH_SHORT).show();
    }
}
