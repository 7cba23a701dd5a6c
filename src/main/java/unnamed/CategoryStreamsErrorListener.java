/*
 * Handles a failed channel request on the EPG screen. It shows an empty channel list, hides the
 * loader and puts the error text in the no-stream message.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * A failed get_live_streams request of the EPG screen: the channel list is emptied and the
 * loading message replaced.
 */
public final class CategoryStreamsErrorListener implements Response.ErrorListener {
    public final EpgCategoryActivity activity;

    public CategoryStreamsErrorListener(EpgCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A new empty list is set before refreshStreamList so the list drops the channels of the
        // previous category.
        activity.streams = new ArrayList<>();
        activity.refreshStreamList();
        activity.loaderFrag2.setVisibility(View.GONE);
        activity.tvNoStream.setText(R.string.something_wrong);
        activity.tvNoStream.setVisibility(View.VISIBLE);
    }
}
