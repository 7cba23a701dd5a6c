/*
 * Drives the series part of the app end to end under Robolectric. Each test logs in through the
 * AppRun helpers to the dashboard, opens the series screen and clicks through rows, dialogs and
 * players, then checks what is shown together with the request log in server.requests(). The
 * static helpers chain, each returning the activity or dialog the next call works on: dashboard,
 * then series, then page or loaded, then row, click or report. Shared state is written straight
 * into AppState flags, AppPreferences sort and player keys, the LPTV_PREF lock map and
 * WatchProgressTracker before the screen that reads it opens, so where those writes fall relative
 * to series() or page() decides what a test sees.
 */
package com.valvanor.player;

import static com.valvanor.player.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.SeriesCategoryActivity;
import com.valvanor.player.CustomPlayerUI.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.AppState;
import unnamed.WatchProgressTracker;

/** Series from the dashboard: categories, the series page, the episode screen, playback, the latest carousel, reports. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * Start of the request line the log records for player API calls; a test appends an action and
     * its parameters, for example get_series&category_id=21, and looks for that exact line.
     */
    static final String API = "GET /player_api.php?username=demo&password=demo123&action=";
    /**
     * CATS is the category column; GRID holds the posters on the series screen and the episodes on
     * a series page; EPS is the episode list on the episode screen and on the watched-episodes
     * screen.
     */
    static final int CATS = R.id.series_category_recycler_view, GRID = R.id.channel_rcv, EPS = R.id.my_recycler_view;

    /** AppRun.toDashboard with content loaded at once or (loadEach) per category. */
    static Activity dashboard(boolean loadEach) throws Exception {
        provision();
        // mob_load_each chooses between loading everything after login and fetching each category
        // on demand; commit() writes the value synchronously, so login already sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_pref", 0).edit().putBoolean("mob_load_each", loadEach).commit();
        Activity splash = loginFromStart("demo", "demo123");
        // Only the full-load path waits for the dialog with btnLoad and presses it; with loadEach
        // the step is skipped.
        if (!loadEach) {
            waitFor(() -> dialog() != null && dialog().findViewById(R.id.btnLoad) != null);
            dialog().findViewById(R.id.btnLoad).performClick();
        }
        Activity dash = next(splash);
        settle(500);
        return dash;
    }

    static Activity series(Activity dash) throws Exception {
        Activity s = open(dash, R.id.entry_series);
        settle(800);
        return s;
    }

    /**
     * Gives a list's texts as one bracketed string such as "[Harbor Lights] "; an empty list gives
     * "", which several assertions rely on.
     */
    static String list(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /**
     * The whole request line must match exactly, so parameter order and values count.
     */
    static boolean asked(String request) {
        return server.requests().contains(request);
    }

    /**
     * Finds the first row whose texts contain the given substring, so "Fog" matches "[Harbor
     * Lights - S2E2 - Fog]". It returns the card_view inside the row when there is one, else the
     * row itself, and fails with the list's texts when nothing matches.
     */
    static View row(Activity a, int listId, String text) throws Exception {
        RecyclerView rv = a.findViewById(listId);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Scrolling first lets the holder for position i be bound;
            // findViewHolderForAdapterPosition returns null for positions with no bound holder,
            // and those are skipped.
            rv.scrollToPosition(i);
            settle(100);
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            if (vh != null && texts(vh.itemView).contains(text)) {
                View card = vh.itemView.findViewById(R.id.card_view);
                return card != null ? card : vh.itemView;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    static void click(Activity a, int listId, String text) throws Exception {
        row(a, listId, text).performClick();
        settle(500);
    }

    static void type(Activity a, int id, String text) throws Exception {
        ((EditText) a.findViewById(id)).setText(text);
        settle(300);
    }

    /**
     * Waits until pb_loader is no longer visible; an activity without that view would throw a
     * NullPointerException here.
     */
    static Activity loaded(Activity a) throws Exception {
        waitFor(() -> a.findViewById(R.id.pb_loader).getVisibility() != View.VISIBLE);
        settle(300);
        return a;
    }

    /**
     * Opens a series page by clicking its poster on the series screen, then waits for the page's
     * loader to go.
     */
    static Activity page(Activity s, String name) throws Exception {
        click(s, GRID, name);
        return loaded(next(s));
    }

    static Intent started(Activity a) {
        // Robolectric removes the intent from its queue, so a second call returns the next started
        // activity, or null if there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    static Dialog report(Activity a, int listId, String episode) throws Exception {
        // A long press opens the item menu and itemFeedback opens the report form; the title check
        // fixes the series to Harbor Lights, so only its episodes can be passed.
        row(a, listId, episode).performLongClick();
        dialog().findViewById(R.id.itemFeedback).performClick();
        settle(200);
        Dialog form = dialog();
        assertTrue(texts(form.getWindow().getDecorView()).contains("[Harbor Lights - " + episode + "]"));
        return form;
    }

    static void pickReason(Dialog form, int i) throws Exception {
        form.findViewById(R.id.txtReason).performClick();
        // The reason picker's options are the children of the first child of its content view, so
        // the index depends on that nesting; index 4 is "Other" in the test below.
        settle(200);
        ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i).performClick();
        settle(200);
    }

    @Test
    public void browseCategoriesFilterAndSearch() throws Exception {
        Activity dash = dashboard(false);
        // the full load is still running when the screen opens: it waits, then shows the series
        AppState.seriesStreamsLoaded = false;
        Activity s = series(dash);
        // loadingText is read straight from the activity field, so it must stay reachable from the
        // test.
        TextView wait = ((SeriesCategoryActivity) s).loadingText;
        assertEquals(View.VISIBLE, wait.getVisibility());
        AppState.seriesStreamsLoaded = true;
        // The flag is flipped while the screen is already open, so the screen has to notice the
        // change by itself before the pause ends.
        settle(600);
        assertEquals(View.GONE, wait.getVisibility());
        // The "[1]" after Drama and Documentary is each category's series count, shown in the list
        // alongside the fixed entries.
        assertEquals("[ALL] [FAVOURITES] [RECENTLY WATCHED] [RECENTLY ADDED] [Drama] [1] [Documentary] [1] ", list(s, CATS));
        assertEquals("[Harbor Lights] ", list(s, GRID));
        // actor filter: the category's cast
        s.findViewById(R.id.actorsFilter).performClick();
        settle(300);
        assertEquals("[Ella Moss] [Ian Fry] ", texts(dialog().findViewById(R.id.playersRecycler)));
        ((RecyclerView) dialog().findViewById(R.id.playersRecycler)).getChildAt(1).performClick();
        settle(300);
        assertEquals("Ian Fry", ((TextView) s.findViewById(R.id.actorsFilter)).getText().toString());
        assertEquals("[Harbor Lights] ", list(s, GRID));
        click(s, CATS, "[Documentary]");
        assertEquals("[Wild Rivers] ", list(s, GRID));
        // Outside the first category the actor filter is hidden, so a filter picked in one
        // category does not carry over.
        assertEquals(View.GONE, s.findViewById(R.id.actorsFilter).getVisibility());
        click(s, CATS, "[ALL]");
        assertEquals("[Harbor Lights] [Wild Rivers] ", list(s, GRID));
        // Search ignores case: "WILD" still finds Wild Rivers.
        type(s, R.id.search_view_movies, "WILD");
        assertEquals("[Wild Rivers] ", list(s, GRID));
        // Clearing the search before the next click keeps the text from filtering RECENTLY ADDED.
        type(s, R.id.search_view_movies, "");
        click(s, CATS, "[RECENTLY ADDED]");
        // RECENTLY ADDED puts the newest first, Wild Rivers ahead of Harbor Lights.
        assertEquals("[Wild Rivers] [Harbor Lights] ", list(s, GRID));
    }

    @Test
    public void sortAndLockedCategoriesRuleTheGrid() throws Exception {
        Activity dash = dashboard(false);
        // Key "21" set to true in LPTV_PREF locks category 21, the id the Drama request in the
        // load-each test uses.
        dash.getSharedPreferences("LPTV_PREF", 0).edit().putBoolean("21", true).commit();
        // Z-A sorting has to be in place before the screen opens, as it is read when the grid is
        // built.
        AppPreferences.getInstance(dash).prefs.edit().putString("seriesSort", "Z-A").commit();
        Activity s = series(dash);
        // the locked Drama is skipped for the first category and left out of ALL
        assertEquals("[Wild Rivers] ", list(s, GRID));
        click(s, CATS, "[ALL]");
        assertEquals("[Wild Rivers] ", list(s, GRID));
        dash.getSharedPreferences("LPTV_PREF", 0).edit().putBoolean("21", false).commit();
        // ALL is re-entered from another category so that its list is built again with the lock
        // now removed; staying on ALL would keep the old list.
        click(s, CATS, "[Documentary]");
        click(s, CATS, "[ALL]");
        // Under Z-A, Wild Rivers comes before Harbor Lights.
        assertEquals("[Wild Rivers] [Harbor Lights] ", list(s, GRID));
    }

    @Test
    public void loadEachFetchesACategoryOnceAndAllIsSearchOnly() throws Exception {
        Activity s = series(dashboard(true));
        String drama = API + "get_series&category_id=21";
        // In load-each mode, opening the screen fetches the first category, Drama, straight away.
        assertTrue(asked(drama));
        assertEquals("[Harbor Lights] ", list(s, GRID));
        click(s, CATS, "[Documentary]");
        assertEquals("[Wild Rivers] ", list(s, GRID));
        click(s, CATS, "[Drama]");
        assertEquals("[Harbor Lights] ", list(s, GRID));
        // Going back to Drama uses what was already fetched: the request appears in the log only
        // once.
        assertEquals(1, java.util.Collections.frequency(server.requests(), drama));
        click(s, CATS, "[ALL]");
        // In this mode ALL stays empty and shows the search hint until something is typed.
        assertEquals("", list(s, GRID));
        assertTrue(screen(s).contains("[" + s.getString(R.string.search_series_hint) + "]"));
        type(s, R.id.search_view_movies, "wild");
        assertEquals("[Wild Rivers] ", list(s, GRID));
        // This long press makes Wild Rivers a favourite, which the later start reads back.
        row(s, GRID, "[Wild Rivers]").performLongClick();
        s.finish();
        // a later start with the provider unreachable: no category loads, favourites come from the database
        provision();
        // launch() then two next() steps reach the dashboard again after provision().
        Activity later = next(next(launch()));
        // The base URL points at a port where nothing answers, so every category fetch fails.
        later.getSharedPreferences("config_pref", 0).edit().putString("burl", "http://127.0.0.1:9").commit();
        Activity s2 = series(later);
        assertEquals("", list(s2, GRID));
        click(s2, CATS, "[FAVOURITES]");
        assertEquals("[Wild Rivers] ", list(s2, GRID));
    }

    @Test
    public void seriesPageShowsSeasonsEpisodesHeroAndFavourite() throws Exception {
        Activity s = series(dashboard(false));
        Activity p = page(s, "[Harbor Lights]");
        // Opening the page asks the provider for the series' info by its id, 501.
        assertTrue(asked(API + "get_series_info&series_id=501"));
        // The first argument puts the screen text in the failure message; the header joins year,
        // genre and season count.
        assertTrue(screen(p), screen(p).contains("[2022 · Drama · 2 seasons] [Families of a small harbor town keep their secrets.]"));
        assertTrue(screen(p), screen(p).contains("[Play S1 E1] [Add to favourites] [Season 1] [Season 2] [1] [Harbor Lights - S1E1 - Arrival] "
                + "[2] [Harbor Lights - S1E2 - Low Tide] [3] [Harbor Lights - S1E3 - The Storm] "));
        click(p, R.id.series_season_recycler_view, "[Season 2]");
        // Choosing Season 2 swaps the grid to that season's episodes, numbered from 1 again.
        assertEquals("[1] [Harbor Lights - S2E1 - Return] [2] [Harbor Lights - S2E2 - Fog] ", list(p, GRID));
        p.findViewById(R.id.btnFavorite).performClick();
        // The favourite button's label flips once it is pressed.
        assertTrue(screen(p).contains("[Remove from favourites]"));
        p.finish();
        click(s, CATS, "[FAVOURITES]");
        assertEquals("[Harbor Lights] ", list(s, GRID));
        Activity p2 = page(s, "[Harbor Lights]");
        p2.findViewById(R.id.btnFavorite).performClick();
        assertTrue(screen(p2).contains("[Add to favourites]"));
        // ALL and then FAVOURITES again makes the favourites list be rebuilt after the removal,
        // which now leaves it empty.
        click(s, CATS, "[ALL]");
        click(s, CATS, "[FAVOURITES]");
        assertEquals("", list(s, GRID));
    }

    @Test
    public void longPressOnAPosterTogglesTheFavourite() throws Exception {
        Activity s = series(dashboard(false));
        row(s, GRID, "[Harbor Lights]").performLongClick();
        settle(200);
        // The toast confirms the addition, and the poster's iv_favourite badge becomes visible.
        assertEquals(s.getString(R.string.msg_added_to_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(s, GRID, "[Harbor Lights]").findViewById(R.id.iv_favourite).getVisibility());
        click(s, CATS, "[FAVOURITES]");
        assertEquals("[Harbor Lights] ", list(s, GRID));
        row(s, GRID, "[Harbor Lights]").performLongClick();
        settle(300);
        assertEquals(s.getString(R.string.msg_removed_from_favorites), ShadowToast.getTextOfLatestToast());
        // Removing the favourite while FAVOURITES is shown drops the poster from that grid at
        // once.
        assertEquals("", list(s, GRID));
        click(s, CATS, "[Drama]");
        // In the category view the badge is hidden again after removal.
        assertEquals(View.GONE, row(s, GRID, "[Harbor Lights]").findViewById(R.id.iv_favourite).getVisibility());
    }

    @Test
    public void heroPlayResumesTheStartedEpisodeOrGoesOnToTheNext() throws Exception {
        // The page's intent is kept so fresh pages can be opened from it, each reading the
        // progress saved just before.
        Intent pageIntent = page(series(dashboard(false)), "[Harbor Lights]").getIntent();
        WatchProgressTracker progress = WatchProgressTracker.getInstance();
        // Episode 50112, S1E2, is saved half way, 30000 of 60000, so the hero button offers to
        // resume it.
        progress.save(50112, "series", 30000, 60000);
        assertTrue(screen(loaded(open(pageIntent))).contains("[Resume S1 E2]"));
        // S1E3 is saved at 59000 of 60000, and Z-A season sorting is set before the page reopens,
        // since the page reads both as it opens.
        progress.save(50113, "series", 59000, 60000);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("seasonSort", "Z-A").commit();
        Activity p = loaded(open(pageIntent));
        // furthest started S1E3 is finished: next is S2E1; tabs Z-A
        assertTrue(screen(p), screen(p).contains("[Play S2 E1] [Add to favourites] [Season 2] [Season 1] [1] [Harbor Lights - S1E1 - Arrival]"));
        p.findViewById(R.id.btnHeroPlay).performClick();
        Intent play = started(p);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The hero button starts the built-in player with the next episode, S2E1, id 50121.
        assertEquals(50121, play.getIntExtra("id", 0));
    }

    @Test
    public void playEpisodeKeepsItInRecentlyWatched() throws Exception {
        Activity s = series(dashboard(false));
        Activity p = page(s, "[Harbor Lights]");
        click(p, GRID, "[Harbor Lights - S1E2 - Low Tide]");
        Activity player = next(p);
        // The episode streams from a /series/ path ending in the episode id and .mp4; waitFor's
        // result is asserted, so a missing request fails the test.
        assertTrue(waitFor(() -> asked("GET /series/demo/demo123/50112.mp4")));
        // the payload is not real media: the engine reports a source error
        waitFor(() -> player.findViewById(R.id.vod_error).getVisibility() == View.VISIBLE);
        assertTrue(screen(player), screen(player).contains("[Source error]"));
        player.finish();
        p.finish();
        click(s, CATS, "[RECENTLY WATCHED]");
        // Playing an episode alone puts that episode into RECENTLY WATCHED, even though playback
        // failed.
        assertEquals("[Harbor Lights - S1E2 - Low Tide] ", list(s, GRID));
        // a chosen external player that is missing: built-in one
        AppPreferences.getInstance(s).prefs.edit().putString("seriesValue", "No Such Player").commit();
        click(s, CATS, "[ALL]");
        Activity p2 = page(s, "[Harbor Lights]");
        click(p2, GRID, "[Harbor Lights - S1E3 - The Storm]");
        assertEquals(s.getString(R.string.player_external_unavailable_fallback), ShadowToast.getTextOfLatestToast());
        // With that player unavailable, a toast says so and the built-in player starts with the
        // clicked episode's id, 50113.
        assertEquals(50113, started(p2).getIntExtra("id", 0));
        // Registering the player in Analytics and then choosing it makes the next episode click
        // hand the stream to it.
        new unnamed.Analytics(s).addExternalPlayer("MX Player", "com.mxtech.videoplayer.ad");
        AppPreferences.getInstance(s).prefs.edit().putString("seriesValue", "MX Player").commit();
        click(p2, GRID, "[Harbor Lights - S1E1 - Arrival]");
        Intent external = started(p2);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("com.mxtech.videoplayer.ad", external.getPackage());
        // The external app gets an ACTION_VIEW intent for its package, whose data is the full
        // stream URL built from the server base and the episode path.
        assertEquals(server.baseUrl() + "/series/demo/demo123/50111.mp4", external.getDataString());
    }

    @Test
    public void episodeScreenListsASeasonOrTheWatchedEpisodes() throws Exception {
        Activity s = series(dashboard(false));
        // S2E2, id 50122, is saved part way, 45000 of 60000, and Z-A episode order is set before
        // the page opens.
        WatchProgressTracker.getInstance().save(50122, "series", 45000, 60000);
        AppPreferences.getInstance(s).prefs.edit().putString("episodeSort", "Z-A").commit();
        Activity p = page(s, "[Harbor Lights]");
        // a long press on a season tab opens the season in the episode grid
        row(p, R.id.series_season_recycler_view, "[Season 2]").performLongClick();
        Activity e = loaded(next(p));
        assertTrue(asked(API + "get_series_info&series_id=501"));
        // Z-A puts episode 2 of season 2 before episode 1.
        assertEquals("[Harbor Lights - S2E2 - Fog] [Harbor Lights - S2E1 - Return] ", list(e, EPS));
        // the watched part shows on the started episode only
        assertEquals(View.VISIBLE, row(e, EPS, "Fog").findViewById(R.id.watchProgress).getVisibility());
        assertEquals(View.GONE, row(e, EPS, "Return").findViewById(R.id.watchProgress).getVisibility());
        // Episode search ignores case as well: "fog" keeps only Fog.
        type(e, R.id.search_view_episodes, "fog");
        assertEquals("[Harbor Lights - S2E2 - Fog] ", list(e, EPS));
        click(e, EPS, "Fog");
        Activity player = next(e);
        // Clicking an episode passes its id to the player in the "id" extra.
        assertEquals(50122, player.getIntent().getIntExtra("id", 0));
        assertTrue(waitFor(() -> asked("GET /series/demo/demo123/50122.mp4")));
        player.finish();
        e.finish();
        p.finish();
        // a recently watched entry opens the watched episodes, from the database alone
        click(s, CATS, "[RECENTLY WATCHED]");
        // The request count is noted so the check further on can show that opening a watched entry
        // makes no requests.
        int before = server.requests().size();
        click(s, GRID, "[Harbor Lights - S2E2 - Fog]");
        Activity main = loaded(next(s));
        // The list's header shows the continue_watch label and not a season.
        assertEquals("[" + s.getString(R.string.continue_watch) + "]", texts(main.findViewById(R.id.tv_settings)).trim());
        assertEquals("[Harbor Lights - S2E2 - Fog] ", list(main, EPS));
        assertEquals(before, server.requests().size());
        row(main, EPS, "Fog").performLongClick();
        // itemRemoveRw in the long-press menu removes the entry from the watched list; the series
        // screen's RECENTLY WATCHED then shows it gone as well.
        dialog().findViewById(R.id.itemRemoveRw).performClick();
        settle(300);
        assertEquals("", list(main, EPS));
        main.finish();
        click(s, CATS, "[RECENTLY WATCHED]");
        assertEquals("", list(s, GRID));
    }

    @Test
    public void unreachableServerIsToldOnTheSeriesPage() throws Exception {
        Activity s = series(dashboard(false));
        // An unreachable base URL makes the series info request fail.
        s.getSharedPreferences("config_pref", 0).edit().putString("burl", "http://127.0.0.1:9").commit();
        Activity p = page(s, "[Harbor Lights]");
        // On that failure the page shows the something_wrong toast, hides the hero play button and
        // leaves the episode grid empty.
        assertEquals(p.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, p.findViewById(R.id.btnHeroPlay).getVisibility());
        assertEquals("", list(p, GRID));
    }

    @Test
    public void latestSeriesCarouselOpensTheSeries() throws Exception {
        Activity dash = dashboard(false);
        // newest first, one card in view at a time
        assertTrue(screen(dash), screen(dash).contains("[Latest series] [1 / 2] [Wild Rivers] "));
        // The older series is still reached by scrolling the carousel.
        assertNotNull(row(dash, R.id.lsRecycler, "[Harbor Lights]"));
        click(dash, R.id.lsRecycler, "[Wild Rivers]");
        Activity p = loaded(next(dash));
        // A carousel card opens that series' page, which fetches it by id, 502.
        assertTrue(asked(API + "get_series_info&series_id=502"));
        assertTrue(screen(p), screen(p).contains("[Wild Rivers - S1E1 - Source]"));
    }

    @Test
    public void reportAProblemOnAnEpisode() throws Exception {
        Activity p = page(series(dashboard(false)), "[Harbor Lights]");
        row(p, R.id.series_season_recycler_view, "[Season 1]").performLongClick();
        Activity e = loaded(next(p));
        Dialog form = report(e, EPS, "S1E1 - Arrival");
        form.findViewById(R.id.btn_yes).performClick();
        // Submitting with no reason shows a toast and the form stays open.
        assertEquals(e.getString(R.string.report_select_reason), ShadowToast.getTextOfLatestToast());
        pickReason(form, 0);
        form.findViewById(R.id.btn_yes).performClick();
        assertEquals(e.getString(R.string.report_thanks), ShadowToast.getTextOfLatestToast());
        // With a reason chosen the report is sent, a thanks toast shows and the form closes.
        assertFalse(form.isShowing());
        // from the series page; "Other" asks for a text
        Dialog form2 = report(p, GRID, "S1E2 - Low Tide");
        pickReason(form2, 4);
        assertEquals("Other", ((TextView) form2.findViewById(R.id.txtReason)).getText().toString());
        // Picking "Other" puts its label into txtReason and shows edtQuery for the user's own
        // text.
        assertEquals(View.VISIBLE, form2.findViewById(R.id.edtQuery).getVisibility());
    }
}
