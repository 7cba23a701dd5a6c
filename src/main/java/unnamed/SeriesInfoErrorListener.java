/*
 * Hides the loader and shows the something_wrong toast. The screen's seasons, episodes and
 * adapters are left untouched, so whatever was shown before stays visible. The details in the
 * VolleyError are not used.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.R;

/**
 * The series info request of the series screen failed: the loader goes and the user is told.
 */
public final class SeriesInfoErrorListener implements Response.ErrorListener {
    public final SeasonActivity activity;

    public SeriesInfoErrorListener(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.loader.setVisibility(View.GONE);
        Toast.makeText(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
