/*
 * Routes clicks from several screens through one listener class. onClick tests the activity's type
 * in order, then dispatches on kind; the download-folder constructor marks the movie download
 * confirmation by setting kind to -1 with a non-null folder. Most branches call MenuClickListener
 * helpers or the screen's own fields and methods. The movie download branch builds the stream URL,
 * prepares the target folder and enqueues the request on AppState.fetch with two
 * MovieDetailCallback instances. Kinds that a screen does not handle do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.valvanor.player.Activities.AccountInfoActivity;
import com.valvanor.player.Activities.EpgCategoryActivity;
import com.valvanor.player.Activities.MovieDetailActivity;
import com.valvanor.player.Activities.SeasonActivity;
import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.GetterSetter.FilterItem;
import com.valvanor.player.GetterSetter.MovieStreamsGetterSetter;
import com.valvanor.player.GetterSetter.SeriesStreamsGetterSetter;
import com.valvanor.player.R;
import com.valvanor.player.fetch.fetch2.Request;

import java.io.File;
import java.util.ArrayList;

/**
 * Clicks of the movie details, series, season, account and EPG screens; the target's type tells
 * the screens apart, then {@code kind} the control.
 * MovieDetailActivity: 0 back, 2 close the download dialog, 3 download, 4 play, 5 favourite;
 * with a folder instead of a kind: the download dialog's Yes (queue the movie to that folder).
 * SeriesCategoryActivity: 0 logout, 4/11 home, 5 genre filter, 6 actor filter, 7 reset filter,
 * 9 search bar, 10 filter bar, 12 refresh all, 13 downloads, 14 sort, 15 settings.
 * SeasonActivity: 0 settings, 1 logout, 2 favourite, 3 back, 7 close the download dialog,
 * 10 home, 11 refresh all, 12 downloads.
 * AccountInfoActivity: 0 logout, 1 back, 4 home. EpgCategoryActivity: 3 reload the EPG.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    /**
     * Its meaning depends on the screen; it is -1 only for the download-folder listener.
     */
    public final int kind;
    /**
     * Non-null only for the download dialog's Yes, where it holds the user's folder choice passed
     * to downloadFolder.
     */
    public final String downloadDir;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        this.downloadDir = null;
    }

    public ActivityClickListener(int kind, Activity activity) {
        this(activity, kind);
    }

    public ActivityClickListener(Activity activity, String downloadDir) {
        this.activity = activity;
        this.kind = -1;
        this.downloadDir = downloadDir;
    }

    @Override
    public void onClick(View view) {
        // The first matching instanceof wins, so the order only matters if one of these activity
        // types extends another.
        if (activity instanceof MovieDetailActivity) {
            onMovieDetailClick((MovieDetailActivity) activity);
        } else if (activity instanceof SeriesCategoryActivity) {
            onSeriesClick((SeriesCategoryActivity) activity);
        } else if (activity instanceof SeasonActivity) {
            onSeasonClick((SeasonActivity) activity);
        } else if (activity instanceof EpgCategoryActivity) {
            EpgCategoryActivity epg = (EpgCategoryActivity) activity;
            // The reload happens only when both the source id and the channel id are set;
            // otherwise the click does nothing.
            if (kind == 3 && epg.currentEpgSourceId != null && epg.currentTvgId != null) {
                epg.loadEpgForChannel(epg.currentEpgSourceId, epg.currentTvgId);
            }
        } else if (activity instanceof AccountInfoActivity) {
            switch (kind) {
                case 0:
                    MenuClickListener.logout(activity);
                    return;
                case 1:
                    activity.finish();
                    return;
                case 4:
                    MenuClickListener.openHome(activity);
                    return;
                default:
                    return;
            }
        }
    }

    private void onMovieDetailClick(MovieDetailActivity detail) {
        // The folder is checked before kind, since this listener's kind is -1 and would match no
        // case.
        if (downloadDir != null) {
            detail.dialog.dismiss();
            MovieStreamsGetterSetter movie = detail.getFirstStream();
            if (movie == null) {
                return;
            }
            // The URL follows the layout server/movie/user/password/streamId.extension; for stream
            // 42 with extension mp4, it ends in /42.mp4.
            String url = detail.serverUrl + "/movie/" + detail.username + "/" + detail.password + "/"
                    + movie.getStream_id() + "." + movie.getContainer_extension();
            // Files land under base, then the app-name folder, then Movies; for example, "phone"
            // gives the app's external movies folder, then the app-name folder, then Movies.
            File folder = new File(downloadFolder(detail, downloadDir), "Movies");
            // mkdirs also creates any missing parent folders, including the app-name folder from
            // downloadFolder.
            folder.mkdirs();
            // Reserved characters in the title are replaced, so "A/B: C?" becomes "A_B_ C_", and
            // then the container extension is added.
            String file = new File(folder, fileName(movie.getName()) + "." + movie.getContainer_extension()).getPath();
            detail.loadingBar.setVisibility(View.VISIBLE);
            AppState.fetch.enqueue(new Request(url, file), new MovieDetailCallback(detail, 1), new MovieDetailCallback(detail, 0));
            return;
        }
        switch (kind) {
            case 0:
                detail.finish();
                return;
            case 2:
                detail.dialog.dismiss();
                return;
            case 3:
                MovieDetailActivity.loadDownloads(detail, false);
                return;
            case 4:
                MovieDetailActivity.playMovie(detail);
                return;
            case 5: {
                MovieStreamsGetterSetter movie = detail.getFirstStream();
                if (movie == null) {
                    return;
                }
                Analytics analytics = new Analytics(detail);
                // The button's current state picks the action: a favourite is removed by stream
                // id, otherwise the whole movie is added; updateFavouriteButton then refreshes the
                // button.
                if (detail.isFavourite) {
                    analytics.removeFavourite(movie.getStream_id(), detail.username);
                } else {
                    analytics.addFavourite(movie, detail.username);
                }
                detail.updateFavouriteButton();
                return;
            }
            default:
                return;
        }
    }

    private void onSeriesClick(final SeriesCategoryActivity series) {
        switch (kind) {
            case 0:
                MenuClickListener.logout(series);
                return;
            case 4:
            case 11:
                MenuClickListener.openHome(series);
                return;
            case 5:
            case 6: {
                // filterType 0 is the genre list and 1 the actor list; genreItems is refilled from
                // the chosen source in both cases, so it holds the list about to be shown.
                series.filterType = kind == 5 ? 0 : 1;
                ArrayList source = kind == 5 ? series.genres : series.actors;
                series.genreItems.clear();
                for (Object name : source) {
                    // String.valueOf turns a null entry into the text null rather than failing.
                    series.genreItems.add(new FilterItem(String.valueOf(name)));
                }
                SeriesCategoryActivity.showFilterDialog(series, series.filterType);
                return;
            }
            case 7:
                series.genresFilterText.setText(series.getString(R.string.select_genre));
                series.actorsFilterText.setText(series.getString(R.string.select_actor));
                // Resetting restores both labels and reapplies the adapter filter with empty genre
                // and actor values.
                series.seriesAdapter.applyFilter("", "");
                return;
            case 9:
                MenuClickListener.toggle(series.searchLayout, series.searchLayoutCard);
                // Focus moves to the search field only when the toggle left the search bar
                // visible.
                if (series.searchLayout.getVisibility() == View.VISIBLE) {
                    series.searchMoviesEdit.requestFocus();
                }
                return;
            case 10:
                MenuClickListener.toggle(series.filterLayout, null);
                return;
            case 12:
                MenuClickListener.refreshAll(series);
                return;
            case 13:
                MenuClickListener.openDownloads(series);
                return;
            case 14:
                MenuClickListener.showSortDialog(series, "seriesSort", new String[]{"Server", "Normal", "A-Z", "Z-A"}, new Runnable() {
                    @Override
                    public void run() {
                        series.recreate();
                    }
                });
                return;
            case 15:
                MenuClickListener.openSettings(series);
                return;
            default:
                return;
        }
    }

    private void onSeasonClick(SeasonActivity season) {
        switch (kind) {
            case 0:
                MenuClickListener.openSettings(season);
                return;
            case 1:
                MenuClickListener.logout(season);
                return;
            case 2: {
                // A negative favoriteIndex or no loaded streams means there is nothing to add, so
                // the click is ignored.
                if (season.favoriteIndex < 0 || season.seriesStreams == null) {
                    return;
                }
                Analytics analytics = new Analytics(season);
                if (season.isFavorite) {
                    // Removal goes by seriesId, while adding uses the stream at favoriteIndex.
                    analytics.removeFavourite(season.seriesId, season.username);
                } else {
                    analytics.addFavourite((SeriesStreamsGetterSetter) season.seriesStreams.get(season.favoriteIndex), season.username);
                }
                season.updateFavoriteButton();
                return;
            }
            case 3:
                season.finish();
                return;
            case 7:
                season.downloadLimitDialog.dismiss();
                return;
            case 10:
                MenuClickListener.openHome(season);
                return;
            case 11:
                MenuClickListener.refreshAll(season);
                return;
            case 12:
                MenuClickListener.openDownloads(season);
                return;
            default:
                return;
        }
    }

    /**
     * The base folder of downloads: the app's own movies folder for "phone", else the folder the
     * user picked; files go under a folder named after the app.
     */
    static File downloadFolder(Context context, String choice) {
        File base;
        // Null, empty and "phone" all select app storage. The external movies folder is preferred,
        // and internal files are used when getExternalFilesDir returns null because external
        // storage is unavailable.
        if (choice == null || choice.isEmpty() || choice.equals("phone")) {
            base = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (base == null) {
                base = context.getFilesDir();
            }
        } else {
            // Any other value is taken as a folder path.
            base = new File(choice);
        }
        // The app_name string is appended as a subfolder in both cases.
        return new File(base, context.getString(R.string.app_name));
    }

    /** A title made safe as a file name. */
    static String fileName(String title) {
        // Backslash, slash, colon, asterisk, question mark, double quote, angle brackets and pipe
        // each become an underscore before surrounding spaces are trimmed.
        return title.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
    }
}
