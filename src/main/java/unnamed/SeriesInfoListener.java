/*
 * Parses a get_series_info answer into EpisodeGetterSetter objects for the one season the
 * EpisodeActivity asked for. The episodes are sorted by the episodeSort preference and shown
 * through a fresh SeriesEpisodeAdapter on a five-column grid. The activity supplies the season
 * number and receives the list, the adapter and the isLoaded flag; the series id comes from the
 * constructor.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;
import com.valvanor.player.Activities.EpisodeActivity;
import com.valvanor.player.GetterSetter.EpisodeGetterSetter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Answer of get_series_info for the episode screen: the chosen season's episodes fill the grid,
 * in the order chosen in the sort setting.
 */
public final class SeriesInfoListener implements Response.Listener<String> {
    public final EpisodeActivity activity;
    public final int seriesId;

    public SeriesInfoListener(EpisodeActivity activity, int seriesId) {
        this.activity = activity;
        this.seriesId = seriesId;
    }

    @Override
    public final void onResponse(String response) {
        // The loader is hidden first so it goes away even when parsing fails.
        activity.loaderProgress.setVisibility(View.GONE);
        ArrayList<EpisodeGetterSetter> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject episodesJson = json.optJSONObject("episodes");
            // Episodes are grouped under keys that are season numbers as text; for example, season
            // 2 is read from episodes["2"]. A missing episodes object or season key leaves the
            // list empty.
            JSONArray seasonJson = episodesJson != null ? episodesJson.optJSONArray(String.valueOf(activity.seasonNumber)) : null;
            if (seasonJson != null) {
                for (int i = 0; i < seasonJson.length(); i++) {
                    JSONObject episodeJson = seasonJson.optJSONObject(i);
                    if (episodeJson == null) {
                        continue;
                    }
                    JSONObject info = episodeJson.optJSONObject("info");
                    // A missing info object gives empty strings and a TMDB id of 0 instead of
                    // dropping the episode.
                    EpisodeGetterSetter episode = new EpisodeGetterSetter(-1, episodeJson.optInt("id"),
                            episodeJson.optString("title"),
                            info != null ? info.optString("kinopoisk_url") : "",
                            info != null ? info.optInt("tmdb_id") : 0,
                            info != null ? info.optString("cover_big") : "",
                            info != null ? info.optString("movie_image") : "",
                            activity.seasonNumber, seriesId, episodeJson.optString("container_extension"));
                    // Without episode_num, an episode takes its 1-based place in the array, so the
                    // third entry becomes episode 3.
                    episode.setEpisodeNum(episodeJson.optInt("episode_num", i + 1));
                    list.add(episode);
                }
            }
        } catch (Exception e) {
            // A parse error is logged, and the episodes gathered before it are still shown, since
            // the list is used below either way.
            ConfigHelper.logError(e, new StringBuilder("Error parsing series info: "), "EpisodeActivity");
        }
        String episodeSort = AppPreferences.getInstance(activity).prefs.getString("episodeSort", "");
        // An unset preference reads as the empty string. With no setting, or any value other than
        // these three names, the server's order is kept.
        if (episodeSort.equals("Normal")) {
            Collections.sort(list, new IndexComparator(29));
        } else if (episodeSort.equals("A-Z")) {
            Collections.sort(list, new SortComparatorFactory(0));
        } else if (episodeSort.equals("Z-A")) {
            Collections.sort(list, new SortComparatorFactory(1));
        }
        activity.episodes = list;
        activity.episodeAdapter = new SeriesEpisodeAdapter(activity, list, activity, activity);
        activity.episodesRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
        activity.episodesRecycler.setAdapter(activity.episodeAdapter);
        // isLoaded is set even when the list came out empty or parsing failed.
        activity.isLoaded = true;
    }
}
