/*
 * UI-thread step for EPG source work. run shows the progress bar again on every progress update
 * and logs the byte count. showProgress is the shared switch, which callers use with false when a
 * source's work ends. Every kind takes the same branch.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.valvanor.player.Activities.EpgSourcesActivity;
import com.valvanor.player.R;

/**
 * Kind 1: progress of an EPG file import, in bytes copied so far; keeps the sources screen's
 * progress bar shown and logs the size.
 */
public final class ProgressRunnable implements Runnable {
    public final RequestHolder request;
    public final long bytes;
    public final int kind;

    public ProgressRunnable(RequestHolder request, long bytes, int kind) {
        this.request = request;
        this.bytes = bytes;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            default:
                showProgress(request, true);
                Log.d("EpgSourceManager", "EPG import: " + bytes + " bytes copied");
                return;
        }
    }

    /**
     * Shows or hides the progress bar of the sources screen the request belongs to. Hiding it
     * means the source's download or import is over, so the source dialog is closed too.
     */
    public static void showProgress(RequestHolder request, boolean show) {
        // Requests whose target is not the sources screen are ignored. A layout without the
        // progress bar still lets the dialog close.
        if (request.target instanceof EpgSourcesActivity) {
            EpgSourcesActivity activity = (EpgSourcesActivity) request.target;
            ProgressBar progressBar = activity.findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            // Only hiding closes the dialog; showing leaves it as it is.
            if (!show && activity.sourceDialog != null && activity.sourceDialog.isShowing()) {
                activity.sourceDialog.dismiss();
            }
        }
    }
}
