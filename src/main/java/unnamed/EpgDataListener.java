/*
 * Turns the JSON answer into programme rows, then hands them to the activity's adapter and updates
 * the loader and empty-state views. A parse error is logged and ends the loop, keeping the rows
 * built so far. Day and time labels use the time zone from AppPreferences.getTimeZone, applied to
 * both formats.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * The get_simple_data_table answer of the EPG screen: each entry of epg_listings becomes a
 * programme row (day, "hh:mm a - hh:mm a" in the chosen time zone, title, description, and "1"
 * for the programme on air now). The server sends title and description Base64-encoded.
 */
public final class EpgDataListener implements Response.Listener<String> {
    public final EpgCategoryActivity activity;

    public EpgDataListener(EpgCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<StreamDetailsGetterSetter> rows = new ArrayList<>();
        try {
            // optJSONArray gives null when the key is missing or not an array, which the loop
            // condition treats as no listings.
            JSONArray listings = new JSONObject(response).optJSONArray("epg_listings");
            TimeZone timeZone = AppPreferences.getTimeZone(activity);
            // Both formats use the default locale; only their time zone is changed.
            SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd");
            dayFormat.setTimeZone(timeZone);
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            timeFormat.setTimeZone(timeZone);
            long now = System.currentTimeMillis();
            for (int i = 0; listings != null && i < listings.length(); i++) {
                JSONObject listing = listings.getJSONObject(i);
                // Timestamps arrive in seconds and are multiplied by 1000 for milliseconds, so
                // 3600 becomes 3,600,000. A missing field gives 0.
                Date start = new Date(listing.optLong("start_timestamp") * 1000L);
                Date stop = new Date(listing.optLong("stop_timestamp") * 1000L);
                // Strict comparisons, so a programme is not marked on air at its exact start or
                // stop instant.
                boolean playing = now > start.getTime() && now < stop.getTime();
                // channel_id defaults to 0 when missing; the last two fields are passed empty.
                rows.add(new StreamDetailsGetterSetter(listing.optInt("channel_id", 0),
                        text(listing.optString("title")), text(listing.optString("description")),
                        dayFormat.format(start), timeFormat.format(start) + " - " + timeFormat.format(stop),
                        playing ? "1" : "0", "", ""));
            }
        } catch (Exception e) {
            Log.e("EpgCategoryActivity", "Bad EPG answer: " + e.getMessage());
        }
        // Runs after the try, so even after an error the adapter gets the partial list, and the
        // empty text shows only when no row was built.
        activity.details = rows;
        activity.streamDetailsAdapter.setItems(rows);
        activity.loader.setVisibility(View.GONE);
        activity.tvNoRecord.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Base64 text as the server sends it; text that is not Base64 is shown as it is. */
    private static String text(String value) {
        try {
            // Decoded bytes are read as UTF-8; Base64.decode signals bad input with
            // IllegalArgumentException, which leads to the fallback below.
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
