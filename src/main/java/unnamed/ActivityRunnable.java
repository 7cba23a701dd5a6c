/*
 * Runs deferred UI work on the EPG sources screen, chosen by kind: 1 closes the no-Wi-Fi dialog,
 * and any other kind recomputes the scrollbar.
 */
package unnamed;

import com.valvanor.player.Activities.EpgSourcesActivity;

/**
 * Posted work of the EPG sources screen. Kind 1: close the no-Wi-Fi dialog; kinds 0 and 2: size
 * the custom scrollbar once the list is laid out.
 */
public final class ActivityRunnable implements Runnable {
    public final EpgSourcesActivity activity;
    public final int kind;

    public ActivityRunnable(EpgSourcesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Skips a dialog that was never created or is already closed, so posting this
                // twice is harmless.
                if (activity.noWifiDialog != null && activity.noWifiDialog.isShowing()) {
                    activity.noWifiDialog.dismiss();
                }
                return;
            default:
                activity.updateScrollbar();
                return;
        }
    }
}
