/*
 * Handles a failed Volley request for the EPG screen. It replaces the programme list with an empty
 * one, hands it to the adapter, hides the loader and shows the no-record text: the same end state
 * as a successful answer with no listings.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.EpgCategoryActivity;

import java.util.ArrayList;

/**
 * A failed get_simple_data_table request of the EPG screen: no programmes are shown.
 */
public final class EpgDataErrorListener implements Response.ErrorListener {
    public final EpgCategoryActivity activity;

    public EpgDataErrorListener(EpgCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.details = new ArrayList<>();
        activity.streamDetailsAdapter.setItems(activity.details);
        activity.loader.setVisibility(View.GONE);
        activity.tvNoRecord.setVisibility(View.VISIBLE);
    }
}
