/*
 * Handles a failed per-category channel request on the live screen by hiding the loader and
 * showing the no-video text and a short connection toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.R;

/**
 * Failure of get_live_streams for one category: the loader stops and the user is told to check
 * the connection.
 */
public final class LiveCategoryStreamsErrorListener implements Response.ErrorListener {
    public final ChannelLiveActivity activity;

    public LiveCategoryStreamsErrorListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A closing screen is left alone, so no views or toasts are touched after finish.
        if (activity.isFinishing()) {
            return;
        }
        activity.loader.setVisibility(View.GONE);
        activity.noStreamText.setText(activity.getString(R.string.no_video_found));
        activity.noStreamText.setVisibility(View.VISIBLE);
        Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }
}
