/*
 * Turns one category's get_live_streams answer into the EPG screen's channel list. Every parsed
 * channel is added to the shared live data cache, but only channels with a usable EPG id are
 * shown.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The get_live_streams answer for one category of the EPG screen (load-each mode): the channels
 * are kept in the live data cache, and those with an EPG id are shown.
 */
public final class CategoryStreamsListener implements Response.Listener<String> {
    public final EpgCategoryActivity activity;

    public CategoryStreamsListener(EpgCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LiveStreamGetterSetter> fetched = null;
        try {
            // A parse error is logged and leaves fetched null. The screen then shows an empty list
            // and still hides its loader.
            fetched = SplashActivity.parseLiveStreams(response);
        } catch (JSONException e) {
            Log.e("EpgCategoryActivity", "Bad live streams answer: " + e.getMessage());
        }
        ArrayList<LiveStreamGetterSetter> withEpg = new ArrayList<>();
        if (fetched != null) {
            // All fetched channels go into the cache, including those that are left out of the
            // shown list.
            AppState.allData.getLiveStreamGetterSetters().addAll(fetched);
            for (LiveStreamGetterSetter stream : fetched) {
                String epgId = stream.getEpg_channel_id();
                // An EPG id counts only when it is non-null, non-empty and not the literal text
                // "null".
                if (epgId != null && !epgId.isEmpty() && !epgId.equals("null")) {
                    withEpg.add(stream);
                }
            }
        }
        activity.streams = withEpg;
        activity.refreshStreamList();
        activity.loaderFrag2.setVisibility(View.GONE);
    }
}
