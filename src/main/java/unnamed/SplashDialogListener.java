/*
 * Closes the dialog, then either asks the AppUpdateManager for update info and starts the update
 * flow, or goes straight on. next() picks the following start-up step from isFromLogin.
 */
package unnamed;

import android.content.DialogInterface;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.valvanor.player.Activities.SplashActivity;

/**
 * Buttons of the splash update offer: kind 1 starts the flexible Play update, kind 0 skips it.
 * Either way the start-up goes on.
 */
public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final int kind;

    public SplashDialogListener(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without an appUpdateManager, kind 1 acts like kind 0.
        if (kind == 1 && activity.appUpdateManager != null) {
            activity.appUpdateManager.getAppUpdateInfo().addSuccessListener(ExecutorHolder.main, new TaskSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    // 0 is AppUpdateType.FLEXIBLE: the update downloads while the app goes on.
                    activity.appUpdateManager.startUpdateFlowForResult((AppUpdateInfo) result, 0, activity, 1001);
                    // On this path next() runs only inside the success callback, after the update
                    // flow has started, so start-up waits for the update info.
                    next();
                }
            });
            return;
        }
        next();
    }

    void next() {
        // Coming from login skips the config fetch and routes at once; otherwise fetchRestConfig
        // runs first.
        if (activity.isFromLogin) {
            activity.routeAfterSplash();
        } else {
            activity.fetchRestConfig();
        }
    }
}
