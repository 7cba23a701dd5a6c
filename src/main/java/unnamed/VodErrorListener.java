/*
 * Handles a failed movie-details request by hiding the page's loading bar.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvanor.player.Activities.MovieDetailActivity;

/**
 * get_vod_info failed: the loader stops; the page keeps what the local data showed.
 */
public final class VodErrorListener implements Response.ErrorListener {
    public final MovieDetailActivity activity;

    public VodErrorListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // loadingBar can be null; the error itself is neither shown nor kept.
        if (activity.loadingBar != null) {
            activity.loadingBar.setVisibility(View.GONE);
        }
    }
}
