/*
 * Shows a non-cancelable update dialog on the splash screen and serves as its button listener.
 * Either button clears navigationStarted. Update with a link opens it in another app and sets
 * resumeReloadPending. Otherwise, or if the link cannot be opened, the splash routes onward at
 * once.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.R;

/**
 * Kind 0: the provider's version prompt. Update opens the app link and the splash goes on when it
 * is resumed; Skip goes on at once. Both clear navigationStarted, which checkAppVersion set.
 */
public final class VersionUpdateRunnable implements Runnable, DialogInterface.OnClickListener {

    public final SplashActivity activity;
    public final String appVersion;
    public final String appLink;
    public final int kind;

    public VersionUpdateRunnable(SplashActivity activity, String appVersion, String appLink, int kind) {
        this.activity = activity;
        this.appVersion = appVersion;
        this.appLink = appLink;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A finishing activity cannot host a dialog, so the prompt is skipped.
        if (activity.isFinishing()) return;
        activity.clearKeepScreenOn();
        // Not cancelable, so the back key or an outside tap cannot close it without routing on.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.title_update_available))
                .setMessage(activity.getString(R.string.msg_update_available_version, appVersion))
                .setPositiveButton(activity.getString(R.string.action_update_now), this)
                .setNegativeButton(activity.getString(R.string.action_skip), this)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.navigationStarted = false;
        // A null or empty link makes Update act like Skip.
        if (which == DialogInterface.BUTTON_POSITIVE && appLink != null && !appLink.isEmpty()) {
            try {
                // Set before launching, so the activity knows to continue once it is resumed.
                activity.resumeReloadPending = true;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
                // Returning here leaves routing to the resume.
                return;
            } catch (Exception e) {
                // If no app can open the link, the flag is cleared and routing continues below.
                activity.resumeReloadPending = false;
            }
        }
        activity.routeAfterSplash();
    }
}
