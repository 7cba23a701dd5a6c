/*
 * Closes its activity on a click. The kind number picks whether only this screen finishes or the
 * activity and those below it go too.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Leaves a screen: 1 external players (back), 6 downloaded movies (logo), 8 downloaded series
 * (logo) close the screen; 25 the splash's VPN alert closes the app.
 */
public final class CloseAppClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public CloseAppClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so the app is left instead of returning to an earlier screen.
        if (kind == 25) {
            activity.finishAffinity();
        } else {
            activity.finish();
        }
    }
}
