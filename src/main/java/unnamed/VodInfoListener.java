/*
 * Handles the Volley answer to a movie-details request. It parses the text, takes the "info"
 * object and writes each usable field into MovieDetailActivity's views, using the activity's
 * static helpers to trim, choose between and format the values. Fields are independent of one
 * another: a blank value or a missing view skips only that field. The TMDB lookup at the end runs
 * only for a positive id.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.valvanor.player.Activities.MovieDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of get_vod_info: the provider's details (director, release date, plot, duration, genre,
 * cast, rating, backdrop) fill the details page, and a TMDB id, when given, looks up the cast row.
 * Fields the answer lacks keep what the page already shows.
 */
public final class VodInfoListener implements Response.Listener<String> {
    public final MovieDetailActivity activity;

    public VodInfoListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        MovieDetailActivity activity = this.activity;
        // The answer can arrive after the page has closed, and then its views are not touched.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        // Hidden before parsing, so the loader stops even when the answer cannot be used.
        activity.loadingBar.setVisibility(View.GONE);
        JSONObject info;
        try {
            // Text that is not a JSON object, such as an HTML error page, ends here and leaves the
            // page as it is.
            info = new JSONObject(response).optJSONObject("info");
        } catch (Exception e) {
            return;
        }
        if (info == null) return;
        String director = MovieDetailActivity.getTrimmedString(activity, info, "director");
        if (activity.directorView != null && !MovieDetailActivity.isEmptyValue(director)) {
            activity.directorView.setText(director);
        }
        // releasedate is tried before release_date, and the first non-empty value is formatted.
        String release = MovieDetailActivity.formatReleaseDate(MovieDetailActivity.firstNonEmpty(
                MovieDetailActivity.getTrimmedString(activity, info, "releasedate"),
                MovieDetailActivity.getTrimmedString(activity, info, "release_date")));
        if (activity.releaseDateView != null && !release.isEmpty()) {
            activity.releaseDateView.setText(release);
        }
        // plot comes first and description is the fallback.
        String plot = MovieDetailActivity.firstNonEmpty(MovieDetailActivity.getTrimmedString(activity, info, "plot"),
                MovieDetailActivity.getTrimmedString(activity, info, "description"));
        if (activity.plotView != null && !plot.isEmpty()) {
            activity.plotView.setText(plot);
        }
        String duration = MovieDetailActivity.getTrimmedString(activity, info, "duration");
        if (activity.durationView != null && !MovieDetailActivity.isEmptyValue(duration)) {
            activity.durationView.setText(duration);
        }
        String genre = MovieDetailActivity.getTrimmedString(activity, info, "genre");
        if (activity.genreView != null && !MovieDetailActivity.isEmptyValue(genre)) {
            activity.genreView.setText(genre);
            // The genre chips are built from the same text as the genre label.
            activity.addGenreChips(genre);
        }
        // cast comes first and actors is the fallback.
        String cast = MovieDetailActivity.firstNonEmpty(MovieDetailActivity.getTrimmedString(activity, info, "cast"),
                MovieDetailActivity.getTrimmedString(activity, info, "actors"));
        if (activity.castInfoView != null && !cast.isEmpty()) {
            activity.castInfoView.setText(cast);
        }
        String rating = MovieDetailActivity.getTrimmedString(activity, info, "rating");
        if (!MovieDetailActivity.isEmptyValue(rating)) {
            // The second argument is always passed empty here.
            activity.showRating(rating, "");
        }
        String backdrop = backdrop(info);
        if (activity.coverImage != null && !MovieDetailActivity.isEmptyValue(backdrop)) {
            ImageLoader.instance.with(activity).load(backdrop).into(activity.coverImage);
        }
        // optInt gives 0 when the field is missing, so only a positive id starts the lookup.
        int tmdbId = info.optInt("tmdb_id", 0);
        if (tmdbId > 0) {
            MovieDetailActivity.fetchTmdbById(activity, tmdbId);
        }
    }

    /** The first backdrop: the field is an array of URLs or a single URL. */
    public static String backdrop(JSONObject info) {
        // The array is checked first because optString on an array field would return its JSON
        // text rather than a URL.
        JSONArray list = info.optJSONArray("backdrop_path");
        if (list != null) {
            // An empty array gives no backdrop, and only its first entry is used.
            return list.length() > 0 ? list.optString(0, "") : "";
        }
        return info.optString("backdrop_path", "");
    }
}
