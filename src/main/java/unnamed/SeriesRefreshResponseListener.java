/*
 * Passes the answer to a new SeriesInfoResponseListener built with the activity's current username
 * and password. A refresh therefore rebuilds the season list, episodes, info panel and both
 * adapters just as the first load did.
 */
package unnamed;

import com.android.volley.Response;
import com.valvanor.player.Activities.SeasonActivity;

/**
 * Answer of a repeated get_series_info for the series screen: handled like the first answer.
 */
public final class SeriesRefreshResponseListener implements Response.Listener<String> {
    public final SeasonActivity activity;
    public final int seriesId;

    public SeriesRefreshResponseListener(SeasonActivity activity, int seriesId) {
        this.activity = activity;
        this.seriesId = seriesId;
    }

    @Override
    public final void onResponse(String response) {
        new SeriesInfoResponseListener(activity, seriesId, activity.username, activity.password).onResponse(response);
    }
}
