/*
 * Volley error callback for the movie list request; it puts the screen into its empty state and
 * shows a short message.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.R;

/**
 * get_vod_streams failed: the loader stops and the empty text and a short message say so.
 */
public final class StreamsErrorListener implements Response.ErrorListener {
    public final MovieStreamActivity activity;

    public StreamsErrorListener(MovieStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Returns early once the activity is finishing or destroyed, so the views of a closed
        // screen are not touched.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.loadingBar.setVisibility(View.GONE);
        // Shows the empty text for the category selected now, with a count of 0.
        activity.updateEmptyView(activity.currentCategory, 0);
        Toast.makeText(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
