/*
 * Dispatches toolbar and filter clicks for two screens, first by the activity's type and then by
 * kind. The screen-specific branches change public fields of the activity and reload its list. The
 * static helpers handle navigation and a generic sort dialog whose choice is saved to
 * AppPreferences before a Runnable applies it. Home reuses the dashboard, while refresh and logout
 * restart the task at the splash screen.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valvanor.player.Activities.DownloadsActivity;
import com.valvanor.player.Activities.EpisodeActivity;
import com.valvanor.player.Activities.MovieStreamActivity;
import com.valvanor.player.Activities.NewDashboardActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.GetterSetter.FilterItem;
import com.valvanor.player.R;

import java.util.ArrayList;

/**
 * Toolbar and filter clicks of the movie list and episode screens; the target's type tells the
 * screens apart, then {@code kind} the control.
 * MovieStreamActivity: 0 logout, 4/14 home, 5 genre filter, 6 actor filter, 7 reset filter,
 * 10 search bar, 13 filter bar, 15 refresh all, 16 downloads, 17 sort, 18 settings.
 * EpisodeActivity: 7 search bar, 8 home, 9 refresh all, 10 downloads, 11 sort, 12 settings, 13 logout.
 * The static helpers are the navigation shared by the screens' toolbars.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public MenuClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any activity that is not an EpisodeActivity is cast to MovieStreamActivity, so other
        // activity types must not be passed in.
        if (activity instanceof EpisodeActivity) {
            onEpisodeClick((EpisodeActivity) activity);
        } else {
            onMovieClick((MovieStreamActivity) activity);
        }
    }

    private void onMovieClick(final MovieStreamActivity movies) {
        switch (kind) {
            case 0:
                logout(movies);
                return;
            case 4:
            case 14:
                openHome(movies);
                return;
            case 5:
            case 6: {
                // filterMode 0 means genre and 1 means actor; the same value is passed to
                // showFilterDialog.
                movies.filterMode = kind == 5 ? 0 : 1;
                ArrayList source = kind == 5 ? movies.genres : movies.actors;
                // Options are rebuilt from scratch each time, so the dialog lists only the chosen
                // source; String.valueOf turns a null entry into "null".
                movies.playerOptions.clear();
                for (Object name : source) {
                    movies.playerOptions.add(new FilterItem(String.valueOf(name)));
                }
                MovieStreamActivity.showFilterDialog(movies, movies.filterMode);
                return;
            }
            case 7:
                // Clears both selections and restores the placeholder texts, then reloads the
                // current category with a query rebuilt from the now-null selections.
                movies.selectedActor = null;
                movies.selectedGenre = null;
                movies.genresFilterText.setText(movies.getString(R.string.select_genre));
                movies.actorsFilterText.setText(movies.getString(R.string.select_actor));
                movies.streamAdapter.loadQuery(movies.buildQuery(movies.currentCategory));
                return;
            case 10:
                // The search bar and its card switch together; focus moves to the input only when
                // the bar has just been shown.
                toggle(movies.searchBar, movies.searchBarCard);
                if (movies.searchBar.getVisibility() == View.VISIBLE) {
                    movies.searchMoviesInput.requestFocus();
                }
                return;
            case 13:
                toggle(movies.filterLayout, null);
                return;
            case 15:
                refreshAll(movies);
                return;
            case 16:
                openDownloads(movies);
                return;
            case 17:
                // The movie sort values are Server, A-Z and Z-A, and the current category is
                // reloaded to apply the choice.
                showSortDialog(movies, "movieSort", new String[]{"Server", "A-Z", "Z-A"}, new Runnable() {
                    @Override
                    public void run() {
                        movies.loadCategory(movies.currentCategory);
                    }
                });
                return;
            case 18:
                openSettings(movies);
                return;
            default:
                return;
        }
    }

    private void onEpisodeClick(final EpisodeActivity episodes) {
        switch (kind) {
            case 7:
                toggle(episodes.searchLayoutCard, null);
                if (episodes.searchLayoutCard.getVisibility() == View.VISIBLE) {
                    episodes.episodeSearchView.requestFocus();
                }
                return;
            case 8:
                openHome(episodes);
                return;
            case 9:
                refreshAll(episodes);
                return;
            case 10:
                openDownloads(episodes);
                return;
            case 11:
                // The episode sort recreates the whole activity to apply the choice.
                showSortDialog(episodes, "episodeSort", new String[]{"Normal", "A-Z", "Z-A"}, new Runnable() {
                    @Override
                    public void run() {
                        episodes.recreate();
                    }
                });
                return;
            case 12:
                openSettings(episodes);
                return;
            case 13:
                logout(episodes);
                return;
            default:
                return;
        }
    }

    static void toggle(View first, View second) {
        // The new state comes from the first view only, and the second view is forced to match.
        // For example, if the first is visible and the second is gone, both end up gone.
        int visibility = first.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        first.setVisibility(visibility);
        if (second != null) {
            second.setVisibility(visibility);
        }
    }

    /** Back to the dashboard, closing the screens above it. */
    static void openHome(Activity activity) {
        Intent intent = new Intent(activity, NewDashboardActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the back stack and removes the
        // screens above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Reloads the whole playlist from the provider through the splash screen. */
    static void refreshAll(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // isFromLogin is set to true for the splash to read, and the flags clear the task so the
        // splash starts as its only screen.
        intent.putExtra("isFromLogin", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    static void openDownloads(Activity activity) {
        activity.startActivity(new Intent(activity, DownloadsActivity.class));
    }

    static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    /** Forgets the stored account and shows the login screen. */
    static void logout(Activity activity) {
        // Only the username and password keys are removed; other settings stay.
        AppPrefs.get(activity).prefs.edit().remove("username").remove("password").apply();
        // Back through the splash, which opens the login screen when no username is stored.
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Single-choice dialog over the sort values; the choice is stored under {@code key} in the
     * player preferences and {@code afterChange} applies it.
     */
    static void showSortDialog(Activity activity, final String key, final String[] values, final Runnable afterChange) {
        final android.content.SharedPreferences prefs = AppPreferences.getInstance(activity).prefs;
        // Falls back to the first value when nothing is stored, and a stored value not in the list
        // also checks position 0. For example, a stored "Z-A" with {Server, A-Z, Z-A} checks 2.
        String current = prefs.getString(key, values[0]);
        int checked = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(values, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before afterChange runs, and apply updates the in-memory
                        // preferences at once, so afterChange can read the new value.
                        prefs.edit().putString(key, values[which]).apply();
                        dialog.dismiss();
                        afterChange.run();
                    }
                })
                .show();
    }
}
