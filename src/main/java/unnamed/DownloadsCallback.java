/*
 * Checks the download list returned by a fetch before a movie download is offered. onResult looks
 * for any queued, running or paused item whose file path contains the app name. If one exists, it
 * shows a short wait message and stops. Otherwise it opens the confirm dialog of the details
 * activity or the limit dialog of the latest-movies fragment, chosen by the type of the target.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.Fragments.LatestMoviesFragment;
import com.valvanor.player.R;

import java.util.List;

/**
 * The download list, before a movie download is offered: while one of this app's downloads is
 * queued, running or paused, only a message is shown; otherwise the download dialog opens (the
 * details page's or the latest-movies carousel's, by target). Kind 0 follows a new download client,
 * kind 1 a reused one; both act the same.
 */
public final class DownloadsCallback implements FetchHelper {
    public final Object target;
    public final boolean isPlayNow;
    public final int kind;

    public DownloadsCallback(Object target, boolean isPlayNow, int kind) {
        this.target = target;
        this.isPlayNow = isPlayNow;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        // A fragment supplies its context, which can be null once it is detached; any other target
        // must itself be a Context, or the cast fails.
        Context context = target instanceof LatestMoviesFragment
                ? ((LatestMoviesFragment) target).getContext() : (Context) target;
        // A detached fragment gets neither a message nor a dialog.
        if (context == null) return;
        List downloads = (List) result;
        for (int i = 0; i < downloads.size(); i++) {
            DownloadItem item = (DownloadItem) downloads.get(i);
            // Only unfinished items count, and only those whose file path contains the app name
            // string, so other apps' downloads never block. Items with no file are skipped, and
            // the first match ends the call.
            if ((item.getStatus() == DownloadStatus.QUEUED || item.getStatus() == DownloadStatus.DOWNLOADING
                    || item.getStatus() == DownloadStatus.PAUSED)
                    && item.getFile() != null && item.getFile().contains(context.getString(R.string.app_name))) {
                Toast.makeText(context, context.getString(R.string.player_wait_downloads_complete), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only when no matching download was found.
        if (target instanceof LatestMoviesFragment) {
            LatestMoviesFragment.showDownloadLimitDialog((LatestMoviesFragment) target);
        } else {
            MovieDetailActivity.showDownloadConfirmDialog((MovieDetailActivity) target);
        }
    }
}
