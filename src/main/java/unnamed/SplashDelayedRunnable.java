/*
 * Each kind casts activity to the screen it expects and data to the value it carries: an
 * AtomicBoolean for 25, a String message for 26, an Exception for 27 and a Throwable for 28. Kind
 * 7 ignores data. A mismatched pair throws ClassCastException. Every case touches views, so the
 * runnable must run on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.SplashActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delayed or UI-thread steps; {@code kind} selects the job:
 * 25 splash: the remote configuration did not answer in time - unless a listener already did,
 * fall back to the cached configuration or show the network error;
 * 26 splash: the provider refused (shows its message and Retry);
 * 27/28 splash: the configuration could not be processed (shows the error and Retry);
 * 7 EPG screen: a channel's programmes could not be loaded (shows "no record").
 */
public final class SplashDelayedRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final Object data;

    public SplashDelayedRunnable(int kind, Activity activity, Object data) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                EpgCategoryActivity epg = (EpgCategoryActivity) activity;
                epg.loader.setVisibility(View.GONE);
                // A fresh empty list replaces details and the adapter is pointed at it, so
                // programmes from an earlier channel disappear.
                epg.details = new ArrayList<>();
                epg.streamDetailsAdapter.setItems(epg.details);
                epg.tvNoRecord.setVisibility(View.VISIBLE);
                return;
            }
            case 25: {
                SplashActivity splash = (SplashActivity) activity;
                // The AtomicBoolean is shared with the configuration listener. Whichever flips it
                // from false to true first acts, so a late answer and the timeout never both run.
                if (((AtomicBoolean) data).compareAndSet(false, true)) {
                    // The timeout is shown as a network error only when useCachedConfig returns
                    // false.
                    if (!splash.useCachedConfig()) {
                        splash.showNetworkError(new Exception("timeout"));
                    }
                }
                return;
            }
            case 26: {
                SplashActivity splash = (SplashActivity) activity;
                splash.txtError.setText((String) data);
                splash.txtApiNum.setVisibility(View.GONE);
                splash.progressBar.setVisibility(View.GONE);
                splash.txtError.setVisibility(View.VISIBLE);
                splash.showRetry();
                return;
            }
            case 27:
                ((SplashActivity) activity).showNetworkError((Exception) data);
                return;
            case 28:
                ((SplashActivity) activity).showNetworkError(new Exception((Throwable) data));
                return;
            // Unknown kinds do nothing.
            default:
                return;
        }
    }
}
