/*
 * Each kind maps to one call sequence on SplashActivity's public methods and views, so the
 * runnable must run on the UI thread. Kinds 7 and 8 save a prefetch snapshot from the application
 * context before the dashboard opens. Kinds 4 and 5 share showError and differ only in the
 * message. Unlisted kinds do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.R;

/**
 * Splash steps posted to the UI thread; kind picks the step.
 * 3: cached config → version check, then routing. 4: config could not be parsed → error + Retry.
 * 5: no server address answered → error + Retry. 6: cache restored → dashboard.
 * 7: on-demand load done → dashboard. 8: at-once load done → mark it, dashboard.
 * 9: cache missing or unreadable → full reload.
 */
public final class SplashRunnable implements Runnable {

    public final SplashActivity activity;
    public final int kind;

    public SplashRunnable(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // The version check runs before routing.
                activity.checkAppVersion();
                activity.routeAfterSplash();
                break;
            case 4:
                showError(activity.getString(R.string.error_failed_load_config));
                break;
            case 5:
                showError(activity.getString(R.string.error_no_valid_dns));
                break;
            case 6:
                activity.openDashboard();
                break;
            case 7:
                // All four loaded flags are set before saveSnapshot runs, marking live, movie,
                // series and EPG data as present.
                AppState.liveStreamsLoaded = true;
                AppState.movieStreamsLoaded = true;
                AppState.seriesStreamsLoaded = true;
                AppState.liveEpgLoaded = true;
                PrefetchRunnable.saveSnapshot(activity.getApplicationContext());
                activity.openDashboard();
                break;
            case 8:
                // Kind 8 calls markAtOnceLoaded instead of setting the four AppState flags here.
                activity.markAtOnceLoaded();
                PrefetchRunnable.saveSnapshot(activity.getApplicationContext());
                activity.openDashboard();
                break;
            case 9:
                activity.resetCacheAndLoad();
                break;
        }
    }

    /**
     * Hides the API number, the spinner and the centre logo, so only the message and Retry stay on
     * screen. SplashDelayedRunnable's kind 26 leaves the logo visible.
     */
    public void showError(String message) {
        activity.txtError.setText(message);
        activity.txtApiNum.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.ivLogoCenter.setVisibility(View.GONE);
        activity.txtError.setVisibility(View.VISIBLE);
        activity.showRetry();
    }
}
