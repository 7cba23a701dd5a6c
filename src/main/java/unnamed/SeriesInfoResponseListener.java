/*
 * Turns a get_series_info answer into the series screen's state. Seasons come from the seasons
 * array and are kept only when the episodes object has a key for them; episode keys not yet
 * covered are then appended. The result replaces the contents of activity.seasons and is sorted by
 * the seasonSort preference, after which SeasonActivity helpers fill in the episodes and the info
 * panel. New season and episode adapters are installed, and the previously chosen season is
 * selected again, falling back to the first tab.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.GetterSetter.SeasonGetterSetter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Answer of get_series_info for the series screen: fills the seasons, their episodes and the hero
 * panel, then shows the season tabs and the selected season's episodes.
 */
public final class SeriesInfoResponseListener implements Response.Listener<String> {
    public final SeasonActivity activity;
    public final int seriesId;
    public final String username;
    public final String password;

    public SeriesInfoResponseListener(SeasonActivity activity, int seriesId, String username, String password) {
        this.activity = activity;
        this.seriesId = seriesId;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onResponse(String response) {
        activity.loader.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            JSONObject episodesJson = json.optJSONObject("episodes");
            if (episodesJson == null) {
                episodesJson = new JSONObject();
            }
            ArrayList<SeasonGetterSetter> seasons = new ArrayList<>();
            ArrayList<Integer> numbers = new ArrayList<>();
            JSONArray seasonsJson = json.optJSONArray("seasons");
            if (seasonsJson != null) {
                for (int i = 0; i < seasonsJson.length(); i++) {
                    JSONObject seasonJson = seasonsJson.optJSONObject(i);
                    if (seasonJson == null) {
                        continue;
                    }
                    // A missing season_number reads as -1 and is skipped with the other negatives;
                    // a repeated number is skipped so each season gets one tab.
                    int number = seasonJson.optInt("season_number", -1);
                    // seasons without episodes get no tab
                    if (number < 0 || numbers.contains(number) || !episodesJson.has(String.valueOf(number))) {
                        continue;
                    }
                    numbers.add(number);
                    seasons.add(new SeasonGetterSetter(number, seasonJson.optString("name", "")));
                }
            }
            // seasons that have episodes but are missing from the seasons array
            ArrayList<Integer> extra = new ArrayList<>();
            // Example: seasons [1 "Season 1", 0, 1] with episode keys "1", "3" and "x" give tab 1
            // from the array, since 0 has no key and the second 1 repeats. Key 3 is added here,
            // and "x" fails parseInt and is ignored. The result is 1 "Season 1" then 3 "".
            Iterator<String> keys = episodesJson.keys();
            while (keys.hasNext()) {
                try {
                    int number = Integer.parseInt(keys.next());
                    if (!numbers.contains(number)) {
                        extra.add(number);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            // Appended seasons are sorted ascending among themselves and placed after all listed
            // ones; their empty name makes SeasonAdapter label them with the formatted number.
            Collections.sort(extra);
            for (int number : extra) {
                seasons.add(new SeasonGetterSetter(number, ""));
            }
            // The list is cleared and refilled rather than replaced, so the same object stays in
            // activity.seasons and is handed to the new SeasonAdapter below.
            activity.seasons.clear();
            activity.seasons.addAll(seasons);

            // Only A-Z and Z-A sort the list; any other value, including the unset empty string,
            // keeps the order built above.
            String seasonSort = AppPreferences.getInstance(activity).prefs.getString("seasonSort", "");
            if (seasonSort.equals("A-Z")) {
                Collections.sort(activity.seasons, new SortComparatorFactory(10));
            } else if (seasonSort.equals("Z-A")) {
                Collections.sort(activity.seasons, new SortComparatorFactory(11));
            }

            // parseEpisodes runs once the season order is final, and the adapters are created only
            // after the episodes and the info panel are filled.
            SeasonActivity.parseEpisodes(activity, episodesJson, seriesId);
            JSONObject info = json.optJSONObject("info");
            if (info != null) {
                SeasonActivity.populateSeriesInfo(activity, info);
            }

            activity.seasonAdapter = new SeasonAdapter(activity, activity.seasons, activity);
            activity.seasonRecycler.setAdapter(activity.seasonAdapter);
            activity.listAdapter = new ListAdapter(activity, activity.items, activity);
            activity.channelRecycler.setAdapter(activity.listAdapter);

            // The selected index is searched in the sorted list, so a season that moved during
            // sorting is still found. If activity.selectedSeason matches no tab, the first tab is
            // chosen. With no seasons, onSeasonSelected is not called at all.
            int selected = 0;
            for (int i = 0; i < activity.seasons.size(); i++) {
                if (((SeasonGetterSetter) activity.seasons.get(i)).getSeason() == activity.selectedSeason) {
                    selected = i;
                    break;
                }
            }
            if (!activity.seasons.isEmpty()) {
                activity.onSeasonSelected(selected);
            }
            activity.updateHeroPlay();
            SeasonActivity.postScrollIfUnwatched(activity);
        } catch (Exception e) {
            // Any failure in parsing or setup is logged and reported with a toast; the loader was
            // already hidden above. Anything changed before the failure point, such as the season
            // list, stays as it is.
            ConfigHelper.logError(e, new StringBuilder("Error parsing series info: "), "SeasonActivity");
            android.widget.Toast.makeText(activity, activity.getString(com.valvanor.player.R.string.something_wrong), android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
