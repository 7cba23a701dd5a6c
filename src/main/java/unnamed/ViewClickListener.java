/*
 * Handles clicks on two screens, choosing the behaviour from the runtime type of the stored
 * activity and then from kind. On the catch-up screen every click reloads the programme table
 * through ItemClickListener. On the series screen a click switches to the live or movie screen, or
 * dismisses the filter dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;

/**
 * Clicks of the series and catch-up screens; the target's type tells them apart.
 * SeriesCategoryActivity: 0 Live TV tab, 1 Movies tab, 2 close the filter dialog.
 * CatchUpActivity: 0 reload the programme table, 1 the date/time header (reloads it too).
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Activity activity;
    /**
     * Which button this listener is on; it is read only on the series screen.
     */
    public final int kind;

    public ViewClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Every kind reloads here, so kind is never read for the catch-up screen.
        if (activity instanceof CatchUpActivity) {
            ItemClickListener.reloadProgrammes((CatchUpActivity) activity);
            return;
        }
        // Any activity that is not a CatchUpActivity must be a SeriesCategoryActivity, because
        // this cast is not checked.
        SeriesCategoryActivity series = (SeriesCategoryActivity) activity;
        switch (kind) {
            case 0:
                series.startActivity(new Intent(series, ChannelLiveActivity.class));
                // finish() after starting the other screen, so the series screen does not stay on
                // the back stack.
                series.finish();
                return;
            case 1:
                series.startActivity(new Intent(series, MovieStreamActivity.class));
                series.finish();
                return;
            case 2:
                // playerDialog must already be built before a kind 2 button can be clicked.
                series.playerDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
