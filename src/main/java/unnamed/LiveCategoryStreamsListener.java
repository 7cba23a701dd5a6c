/*
 * Parses a per-category get_live_streams JSON array into channel objects and merges them into the
 * shared AppState data, replacing that category's old entries. It then asks the activity to show
 * the category from the shared data.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;
import com.valvanor.player.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to get_live_streams for one category (load-each mode): the channels join the shared data
 * and the category is shown again; an empty answer shows the "no video" text.
 */
public final class LiveCategoryStreamsListener implements Response.Listener<String> {
    public final ChannelLiveActivity activity;

    public LiveCategoryStreamsListener(ChannelLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.isFinishing()) {
            return;
        }
        ArrayList<LiveStreamGetterSetter> received = new ArrayList<LiveStreamGetterSetter>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Missing fields fall back to the opt defaults of 0 or an empty string, and
                // apostrophes are removed from names.
                received.add(new LiveStreamGetterSetter(o.optInt("num"), o.optString("name").replaceAll("'", ""),
                        o.optString("stream_type"), o.optInt("stream_id"), o.optString("stream_icon"),
                        o.optString("added"), o.optInt("category_id"), o.optString("tv_archive"),
                        o.optInt("custom_sid"), o.optString("epg_channel_id"),
                        o.optString("tv_archive_duration"), o.optString("direct_source")));
            }
        } catch (Exception e) {
            // A parse failure is only logged, and channels parsed before it are still used.
            e.printStackTrace();
        }
        // An empty or unparseable answer clears the visible list and stops here, leaving the
        // shared data unchanged.
        if (received.isEmpty()) {
            activity.streams = new ArrayList<>();
            activity.streamAdapter.setStreams(activity.streams, false, false);
            activity.loader.setVisibility(View.GONE);
            activity.noStreamText.setText(activity.getString(R.string.no_video_found));
            activity.noStreamText.setVisibility(View.VISIBLE);
            return;
        }
        List<LiveStreamGetterSetter> all = AppState.allData.getLiveStreamGetterSetters();
        // The category id comes from the first channel received, and only stored entries with that
        // id are removed before the append.
        int category = received.get(0).getCategory_id();
        // The loop walks backward so that removing index i does not shift the entries still to be
        // checked. Example: with 5 stored channels, 2 of them in category 12, receiving 3 channels
        // for category 12 leaves 6.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getCategory_id() == category) {
                all.remove(i);
            }
        }
        all.addAll(received);
        // Redraws the category from the shared list, which now holds the fresh channels.
        activity.loadCategoryStreams(category);
    }
}
