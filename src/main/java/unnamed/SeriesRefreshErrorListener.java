/*
 * A failed repeat of the series info request is handled like a failed first request: the loader is
 * hidden and something_wrong is toasted. The screen's current seasons and episodes stay on
 * display, and the VolleyError is not read.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.R;

/**
 * A repeated series info request failed: the loader goes and the user is told.
 */
public final class SeriesRefreshErrorListener implements Response.ErrorListener {
    public final SeasonActivity activity;

    public SeriesRefreshErrorListener(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.loader.setVisibility(View.GONE);
        Toast.makeText(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
