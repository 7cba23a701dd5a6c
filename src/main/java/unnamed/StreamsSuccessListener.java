/*
 * Volley success callback for one category's movie request: the response is parsed and stored
 * through MovieStreamParser, and then the category is reloaded from the store if it is still the
 * one on screen.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.MovieStreamActivity;

import java.util.ArrayList;

/**
 * Answer of get_vod_streams for one category (load-each mode): the movies are stored in the local
 * movie store and the category is shown again from there. A category without movies shows the
 * empty text instead of asking again.
 */
public final class StreamsSuccessListener implements Response.Listener<String> {
    public final MovieStreamActivity activity;
    public final int categoryId;

    public StreamsSuccessListener(MovieStreamActivity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public void onResponse(String response) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        int count = 0;
        try {
            // Storing is tried only when the first parse finds at least one movie; otherwise count
            // stays 0.
            if (!MovieStreamActivity.parseStreams(activity, response).isEmpty()) {
                count = MovieStreamParser.getInstance(activity).parseMovies(response);
            }
        } catch (Exception e) {
            count = 0;
        }
        // Only the category still selected is redrawn.
        if (activity.currentCategory != categoryId) return;
        if (count > 0) {
            // When movies were stored, the category is reloaded, and the reload reads them from
            // the store.
            activity.loadCategory(categoryId);
            return;
        }
        activity.loadingBar.setVisibility(View.GONE);
        // The adapter is cleared before the empty text is shown, so no posters from an earlier
        // category stay visible.
        activity.streamAdapter.setStreams(new ArrayList(), false, false);
        activity.updateEmptyView(categoryId, 0);
    }
}
