/*
 * Parses one category's live-stream JSON for the catch-up screen. It swaps that category's entries
 * in the shared AppState list for the new ones, then hands the screen only the channels whose
 * tv_archive is "1". parse turns the array into LiveStreamGetterSetter objects, and onResponse
 * merges and filters them before refreshStreamList redraws.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to get_live_streams for one category of the catch-up screen (load-each mode): the
 * channels join the shared data, and those with an archive (tv_archive "1") are listed.
 */
public final class LiveStreamsSuccessListener implements Response.Listener<String> {
    public final CatchUpActivity activity;

    public LiveStreamsSuccessListener(CatchUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LiveStreamGetterSetter> received = parse(response);
        ArrayList<LiveStreamGetterSetter> archive = new ArrayList<>();
        // An empty reply leaves the shared list untouched, and the screen gets an empty archive
        // list.
        if (!received.isEmpty()) {
            List<LiveStreamGetterSetter> all = AppState.allData.getLiveStreamGetterSetters();
            // The category of the first received item stands for the whole reply.
            int category = received.get(0).getCategory_id();
            // Walks backwards so that removing an entry doesn't shift the ones still to check. For
            // example, 5 stored entries with two in category 7, plus 3 received in category 7,
            // leave 6 entries.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getCategory_id() == category) {
                    all.remove(i);
                }
            }
            all.addAll(received);
        }
        for (LiveStreamGetterSetter stream : received) {
            if (AccessChecker.isEqual(stream.getTv_archive(), "1")) {
                archive.add(stream);
            }
        }
        // The screen's list is replaced, not appended to, before the redraw.
        activity.streams = archive;
        activity.refreshStreamList();
    }

    /** The channels of a get_live_streams answer; none when it is not a JSON array. */
    static ArrayList<LiveStreamGetterSetter> parse(String response) {
        // Missing keys become 0 or empty strings through optInt and optString. If parsing fails
        // partway, the items read before the failure are kept and returned.
        ArrayList<LiveStreamGetterSetter> streams = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                streams.add(new LiveStreamGetterSetter(o.optInt("num"), o.optString("name"), o.optString("stream_type"),
                        o.optInt("stream_id"), o.optString("stream_icon"), o.optString("added"), o.optInt("category_id"),
                        o.optString("tv_archive"), o.optInt("custom_sid"), o.optString("epg_channel_id"),
                        o.optString("tv_archive_duration"), o.optString("direct_source")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streams;
    }
}
