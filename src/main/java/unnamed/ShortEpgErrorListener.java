package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.ChannelLiveActivity;

/**
 * Failure of the live screen's short EPG request: the boxes give way to the "no guide" text.
 */
public final class ShortEpgErrorListener implements Response.ErrorListener {
    public final ChannelLiveActivity activity;

    public ShortEpgErrorListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showNoEpg(null);
    }
}
