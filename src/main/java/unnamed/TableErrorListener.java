/*
 * Handles a failed catch-up table request. It empties the programme list, hides the loader and
 * shows the no-records text with the reload button.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.CatchUpActivity;

import java.util.ArrayList;

/** A failed get_simple_data_table request of the catch-up screen: no rows, and the reload button. */
public final class TableErrorListener implements Response.ErrorListener {
    public final CatchUpActivity activity;

    public TableErrorListener(CatchUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A fresh empty list replaces the old rows, so the activity's details and the adapter's
        // items stay in step.
        activity.details = new ArrayList<>();
        activity.detailsAdapter.setItems(activity.details);
        activity.loader.setVisibility(View.GONE);
        activity.tv_no_record_found.setVisibility(View.VISIBLE);
        activity.btn_reload_epg.setVisibility(View.VISIBLE);
    }
}
