/*
 * Turns the catch-up table JSON into rows for the activity's list. Each archived programme in
 * epg_listings becomes a StreamDetailsGetterSetter for the stream id given at construction. Then
 * the activity's details, adapter, loader and no-records text are updated in one place. A parse
 * error stops the loop but keeps the rows already built, so a partial answer still shows.
 */
package unnamed;

import android.util.Base64;
import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.CatchUpActivity;
import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The get_simple_data_table answer of the catch-up screen: each programme with an archive
 * (has_archive 1) becomes a row with its start in the timeshift form "yyyy-MM-dd:HH-mm" (from
 * the server's "start") and its length in minutes. Title and description come Base64-encoded.
 */
public final class TableSuccessListener implements Response.Listener<String> {
    public final CatchUpActivity activity;
    public final int streamId;

    public TableSuccessListener(CatchUpActivity activity, int streamId) {
        this.activity = activity;
        this.streamId = streamId;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<StreamDetailsGetterSetter> rows = new ArrayList<>();
        try {
            // A missing or non-array epg_listings yields null, which the loop guard treats as no
            // listings.
            JSONArray listings = new JSONObject(response).optJSONArray("epg_listings");
            for (int i = 0; listings != null && i < listings.length(); i++) {
                JSONObject listing = listings.getJSONObject(i);
                String start = listing.optString("start");
                // The start is cut by position: characters 0-9 give the date and characters 11-15
                // the time, with ':' turned into '-'. A start shorter than 16 characters would
                // make substring throw, so such entries are skipped with the non-archived ones.
                if (listing.optInt("has_archive") != 1 || start.length() < 16) {
                    continue;
                }
                // Dividing by 60 turns the second timestamps into minutes, dropping any partial
                // minute. For example, start 1000 and stop 6400 give 5400 seconds, which is 90
                // minutes.
                long minutes = (listing.optLong("stop_timestamp") - listing.optLong("start_timestamp")) / 60;
                rows.add(new StreamDetailsGetterSetter(streamId, text(listing.optString("title")), text(listing.optString("description")),
                        start.substring(0, 10) + ":" + start.substring(11, 16).replace(':', '-'), String.valueOf(minutes), "0", "", ""));
            }
        } catch (Exception e) {
            // Any JSON failure ends the loop; rows collected before it are still applied below.
            e.printStackTrace();
        }
        activity.details = rows;
        activity.detailsAdapter.setItems(rows);
        activity.loader.setVisibility(View.GONE);
        // The no-records text shows only when nothing survived the filter.
        activity.tv_no_record_found.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Base64 text as the server sends it; text that is not Base64 is kept. */
    static String text(String value) {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, which falls
        // back to the raw text.
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
