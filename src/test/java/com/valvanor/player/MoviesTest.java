/*
 * Drives the movies screen end to end under Robolectric against a local stub provider. Each test
 * logs in through the splash screen, reaches the dashboard and opens the movies entry. It then
 * works the category list, the poster grid, the details page, the player and the dialogs by
 * clicking real views. dashboard() and movies() are the shared entry path, and dashboard() keeps
 * the dashboard in dash so later steps can open a fresh movies screen from it. Rows are matched on
 * the bracketed form produced by texts(), and server effects are checked by scanning the stub
 * server's recorded request lines.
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

import com.valvanor.player.CustomPlayerUI.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Movies from the dashboard: categories, the poster grid, details, the player, favourites, the latest carousel. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    // TMDB keeps its address, mapped to loopback for this JVM (in a full run: -Djdk.net.hosts.file in argLine).
    static {
        // Set in a static block so the property is in place before this class's tests run. The
        // cast test checks later whether the mapping took effect and skips itself if it did not.
        System.setProperty("jdk.net.hosts.file", "stubs/server/data/hosts");
    }

    /**
     * Last dashboard built by dashboard(). movies(Activity) and tmdbSettings reopen screens from
     * it, so dashboard() must have run before either is called.
     */
    static Activity dash;

    /** AppRun.toDashboard, with the content loaded at once or (loadEach) per category on demand. */
    static Activity dashboard(boolean loadEach) throws Exception {
        provision();
        // provision() drops the CacheStore the Application made; a real process keeps it.
        unnamed.CacheStore.get(RuntimeEnvironment.getApplication());
        // Written before login because the mode decides whether the splash shows the load dialog
        // handled below.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_pref", 0).edit().putBoolean("mob_load_each", loadEach).commit();
        Activity splash = loginFromStart("demo", "demo123");
        // In full-load mode a dialog with btnLoad must appear and be clicked before the dashboard
        // follows. In per-category mode there is nothing to wait for.
        if (!loadEach) {
            waitFor(() -> dialog() != null && dialog().findViewById(R.id.btnLoad) != null);
            dialog().findViewById(R.id.btnLoad).performClick();
        }
        // next() takes the activity the splash started, and settle gives the dashboard time to
        // fill before tests read it.
        dash = next(splash);
        settle(500);
        return dash;
    }

    static Activity movies() throws Exception {
        // Default path: a full-load dashboard, then the movies screen.
        return movies(dashboard(false));
    }

    static Activity movies(Activity dashboard) throws Exception {
        Activity m = open(dashboard, R.id.entry_movies);
        // Gives the category list and the poster grid time to fill before tests read them.
        settle(800);
        return m;
    }

    static String text(View v) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    static String grid(Activity m) {
        // The grid as one bracketed string with a trailing space, e.g. "[Fast Roads] [Night Watch
        // Protocol] " for the first category.
        return texts(m.findViewById(R.id.channel_rcv));
    }

    /** Scrolls the list to the row showing the text and clicks it. */
    static void clickRow(RecyclerView rv, String text) throws Exception {
        // Scrolls to each position in turn because RecyclerView binds only the rows near the
        // screen, and findViewHolderForAdapterPosition returns null for unbound ones. The brackets
        // stop a title from matching a longer title that contains it. When nothing matches, the
        // test fails and lists the rows it saw.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            settle(100);
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            if (vh != null && texts(vh.itemView).contains("[" + text + "]")) {
                vh.itemView.performClick();
                settle(500);
                return;
            }
        }
        fail("no row " + text + " in " + texts(rv));
    }

    static void category(Activity m, String name) throws Exception {
        clickRow((RecyclerView) m.findViewById(R.id.category_rcv), name);
    }

    static Activity details(Activity m, String title) throws Exception {
        clickRow((RecyclerView) m.findViewById(R.id.channel_rcv), title);
        Activity d = next(m);
        // The details progress bar stops being visible once the vod info answer has been handled,
        // so callers read a filled page.
        waitFor(() -> d.findViewById(R.id.tv_detail_ProgressBar).getVisibility() != View.VISIBLE);
        return d;
    }

    /** Clicks the clickable view around the text (its end) shown under root. */
    static void clickText(View root, String text) throws Exception {
        // find matches on the end of the text, and the click goes to the nearest ancestor with a
        // listener, because the matching TextView itself may have none.
        View v = find(root, text);
        assertNotNull(text + " not in " + texts(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle(300);
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first TextView in child order whose text ends with
        // the given string, or null if there is none.
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static void longPress(Activity m, String title) throws Exception {
        RecyclerView rv = m.findViewById(R.id.channel_rcv);
        // Only attached children are scanned, so the title must be on screen. Every child that
        // matches gets the long click.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains("[" + title + "]")) rv.getChildAt(i).performLongClick();
        settle(200);
    }

    static boolean requested(String part) {
        // True if any recorded request line contains the fragment, e.g. "category_id=12".
        for (String r : server.requests()) if (r.contains(part)) return true;
        return false;
    }

    @Test
    public void categoriesListTheirMoviesInThePosterGrid() throws Exception {
        Activity m = movies();
        // Uses contains rather than equals because more categories may follow Action.
        assertTrue(texts(m.findViewById(R.id.category_rcv)).contains("[ALL] [FAVOURITES] [RECENTLY WATCHED] [RECENTLY ADDED] [Action]"));
        assertEquals("[Fast Roads] [Night Watch Protocol] ", grid(m));
        category(m, "Comedy");
        assertEquals("[The Lost Umbrella] [Office Penguins] ", grid(m));
        category(m, "RECENTLY ADDED");
        assertTrue(grid(m), grid(m).startsWith("[Office Penguins] [The Lost Umbrella]"));
        // ALL leaves out the locked categories.
        RuntimeEnvironment.getApplication().getSharedPreferences("LPTV_PREF", 0).edit().putBoolean("12", true).commit();
        // With key "12" set, category 12 (Comedy, per the load-each test) is locked. ALL therefore
        // shows only the two Action titles.
        category(m, "ALL");
        assertEquals("[Fast Roads] [Night Watch Protocol] ", grid(m));
    }

    @Test
    public void loadEachModeFetchesACategoryWhenItIsOpened() throws Exception {
        Activity m = movies(dashboard(true));
        // In load-each mode only the opened category is fetched: id 11 on entry, and id 12 only
        // after Comedy is clicked.
        assertTrue(server.requests().toString(), requested("action=get_vod_streams&category_id=11"));
        assertEquals("[Fast Roads] [Night Watch Protocol] ", grid(m));
        assertFalse(requested("category_id=12"));
        category(m, "Comedy");
        assertTrue(requested("action=get_vod_streams&category_id=12"));
        assertEquals("[The Lost Umbrella] [Office Penguins] ", grid(m));
    }

    @Test
    public void searchSortAndGenreFilterNarrowTheGrid() throws Exception {
        Activity m = movies();
        m.findViewById(R.id.itemSearch).performClick();
        ((EditText) m.findViewById(R.id.search_view_movies)).setText("night");
        settle(500);
        assertEquals("[Night Watch Protocol] ", grid(m));
        ((EditText) m.findViewById(R.id.search_view_movies)).setText("");
        settle(500);

        m.findViewById(R.id.itemSort).performClick();
        // Item 2 of the sort dialog puts the two Action titles in reverse order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        settle(500);
        assertEquals("[Night Watch Protocol] [Fast Roads] ", grid(m));

        m.findViewById(R.id.itemFilter).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.filterLayout).getVisibility());
        m.findViewById(R.id.genresFilter).performClick();
        // The genre choice is a dialog whose list uses the playersRecycler id. Picking Thriller
        // leaves one title and shows the genre on the button.
        clickRow((RecyclerView) dialog().findViewById(R.id.playersRecycler), "Thriller");
        assertEquals("[Night Watch Protocol] ", grid(m));
        assertEquals("Thriller", text(m.findViewById(R.id.genresFilter)));
        // Reset drops only the genre filter. The earlier sort stays, so both titles come back in
        // reversed order.
        m.findViewById(R.id.resetFilter).performClick();
        settle(500);
        assertEquals("[Night Watch Protocol] [Fast Roads] ", grid(m));
    }

    @Test
    public void detailsShowTheProvidersInfo() throws Exception {
        Activity d = details(movies(), "Night Watch Protocol");
        // Opening details sends get_vod_info for id 1002. The page must then show the plot, the
        // director, the duration as hh:mm:ss and a star rating.
        assertTrue(requested("action=get_vod_info&vod_id=1002"));
        String s = screen(d);
        assertTrue(s, s.contains("[Night Watch Protocol]") && s.contains("[A guard uncovers a plot in a sleeping city.]")
                && s.contains("[S. Grant]") && s.contains("[01:50:00]") && s.contains("[★ 6.4]"));
        // One chip per genre of the stub entry.
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.genre_chips)).getChildCount());
    }

    @Test
    public void playOpensTheMovieInTheBuiltInPlayerWithItsControls() throws Exception {
        Activity d = details(movies(), "Night Watch Protocol");
        PlayerActivity p = (PlayerActivity) open(d, R.id.tv_play);
        // The stream URL takes the form /movie/user/password/id.extension, here 1002.mkv.
        assertTrue(server.requests().toString(), waitFor(() -> requested("GET /movie/demo/demo123/1002.mkv")));
        // The payload is no video: the engine reports the source error and the screen shows it.
        waitFor(() -> p.findViewById(R.id.vod_error).getVisibility() == View.VISIBLE);
        assertNotNull(PlayerActivity.exoPlayer.getPlayerError());
        assertEquals("Night Watch Protocol", text(p.findViewById(R.id.vod_title)));
        // The aspect button must change the resize mode. The new mode itself is not checked.
        int resize = p.playerView.getResizeMode();
        p.findViewById(R.id.vod_aspect).performClick();
        assertNotEquals(resize, p.playerView.getResizeMode());
        p.findViewById(R.id.vod_settings).performClick();
        // The first row of the settings panel leads to the list that holds 1.5x. Picking it must
        // reach the player's playback parameters.
        p.settingsContent.getChildAt(0).performClick();
        clickText(p.settingsContent, "1.5x");
        assertEquals(1.5f, PlayerActivity.exoPlayer.getPlaybackParameters().speed, 0.001f);
    }

    @Test
    public void theVlcEngineSettingPlaysTheMovieThroughVlc() throws Exception {
        Activity m = movies();
        // Written after the movies screen is up but before play. The player reads it when it
        // opens, so vlcPlayer is set and exoEngine stays null.
        RuntimeEnvironment.getApplication().getSharedPreferences("player_engine_prefs", 0).edit().putString("engine_vod", "VLC").commit();
        PlayerActivity p = (PlayerActivity) open(details(m, "Fast Roads"), R.id.tv_play);
        assertNotNull(p.vlcPlayer);
        assertNull(p.exoEngine);
        assertTrue(waitFor(() -> requested("GET /movie/demo/demo123/1001.mp4")));
    }

    @Test
    public void anExternalPlayerChosenInSettingsGetsTheMovieUrl() throws Exception {
        Activity m = movies();
        // Registers an external player and selects it for movies. Play then starts no in-app
        // player and fires an ACTION_VIEW intent aimed at that package, carrying the full stream
        // URL.
        new unnamed.Analytics(m).addExternalPlayer("VLC", "org.videolan.vlc");
        unnamed.AppPreferences.getInstance(m).prefs.edit().putString("movieValue", "VLC").commit();
        Activity d = details(m, "Fast Roads");
        d.findViewById(R.id.tv_play).performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("org.videolan.vlc", view.getPackage());
        assertEquals(server.baseUrl() + "/movie/demo/demo123/1001.mp4", view.getDataString());
    }

    @Test
    public void aStartedMovieShowsItsProgressOnTheDetailsPage() throws Exception {
        Activity m = movies();
        Activity d = details(m, "Fast Roads");
        assertEquals(View.GONE, d.findViewById(R.id.watchNowProgress).getVisibility());
        // Saves 30 of 99 minutes, in milliseconds, for id 1001. A freshly opened details page then
        // shows the bar that was GONE before anything was saved.
        unnamed.WatchProgressTracker.getInstance().save(1001, "movie", 30 * 60000L, 99 * 60000L);
        Activity again = details(m, "Fast Roads");
        settle(300);
        assertEquals(View.VISIBLE, again.findViewById(R.id.watchNowProgress).getVisibility());
    }

    @Test
    public void favouritesAndRecentlyWatchedAreListedAndStored() throws Exception {
        Activity m = movies();
        Activity d = details(m, "Fast Roads");
        d.findViewById(R.id.btnFavorite).performClick();
        assertEquals(d.getString(R.string.remove_from_favourite), text(d.findViewById(R.id.tvFavoriteLabel)));
        // Opening the player once is enough to list the title under RECENTLY WATCHED.
        open(d, R.id.tv_play);
        category(m, "FAVOURITES");
        assertEquals("[Fast Roads] ", grid(m));
        category(m, "RECENTLY WATCHED");
        assertEquals("[Fast Roads] ", grid(m));

        // A new movies screen from the same dashboard must still list the favourite, so the entry
        // does not live only in the first screen.
        Activity m2 = movies(dash);
        category(m2, "FAVOURITES");
        assertEquals("[Fast Roads] ", grid(m2));
        Activity d2 = details(m2, "Fast Roads");
        d2.findViewById(R.id.btnFavorite).performClick();
        assertEquals(d2.getString(R.string.add_to_favourite), text(d2.findViewById(R.id.tvFavoriteLabel)));
        category(m2, "FAVOURITES");
        // After removal the grid is empty and tv_noStream shows the no-record text. The
        // concatenation checks both in one assert.
        assertEquals("[" + m2.getString(R.string.no_record_found) + "] ", grid(m2) + texts(m2.findViewById(R.id.tv_noStream)));
    }

    @Test
    public void latestCarouselShowsTheNewestAndPlaysOne() throws Exception {
        // The dashboard carousel lists the newest title first. Clicking its card_view opens the
        // player for id 1004 directly, without a details page.
        dashboard(false);
        RecyclerView latest = dash.findViewById(R.id.lmRecycler);
        waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0);
        assertTrue(texts(latest), texts(latest).startsWith("[Office Penguins]"));
        latest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Activity p = next(dash);
        assertTrue(p instanceof PlayerActivity);
        assertTrue(server.requests().toString(), waitFor(() -> requested("GET /movie/demo/demo123/1004.mp4")));
    }

    @Test
    public void aProblemIsReportedFromTheMovieMenu() throws Exception {
        // Sending without a reason shows a toast and keeps the form open. Choosing Other shows the
        // free-text field, and sending again closes the form with the thanks toast.
        Activity m = movies();
        longPress(m, "Fast Roads");
        dialog().findViewById(R.id.itemFeedback).performClick();
        Dialog form = dialog();
        assertEquals("Fast Roads", text(form.findViewById(R.id.dialog_title)));
        form.findViewById(R.id.btn_yes).performClick();
        assertEquals(m.getString(R.string.report_select_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        form.findViewById(R.id.txtReason).performClick();
        // The reason list is a dialog of its own, so its decor view is searched.
        clickText(dialog().getWindow().getDecorView(), "Other");
        assertEquals("Other", text(form.findViewById(R.id.txtReason)));
        assertEquals(View.VISIBLE, form.findViewById(R.id.edtQuery).getVisibility());
        form.findViewById(R.id.btn_yes).performClick();
        assertFalse(form.isShowing());
        assertEquals(m.getString(R.string.report_thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridMenuKeepsAFavouriteAndDeletesAWatchedMovie() throws Exception {
        // A favourite is added from the grid menu and a recently watched record is deleted through
        // it. The delete menu is reached through the adapter's dialog field.
        Activity m = movies();
        longPress(m, "Night Watch Protocol");
        dialog().findViewById(R.id.itemAddFav).performClick();
        open(details(m, "Fast Roads"), R.id.tv_play);
        category(m, "FAVOURITES");
        assertEquals("[Night Watch Protocol] ", grid(m));
        category(m, "RECENTLY WATCHED");
        assertEquals("[Fast Roads] ", grid(m));
        longPress(m, "Fast Roads");
        clickText(((unnamed.StreamAdapter) ((RecyclerView) m.findViewById(R.id.channel_rcv)).getAdapter()).dialog.getWindow().getDecorView(),
                m.getString(R.string.delete_record));
        assertEquals("", grid(m));
        // A fresh screen confirms that the deletion was kept and that the empty-list text is
        // shown.
        Activity m2 = movies(dash);
        category(m2, "RECENTLY WATCHED");
        assertEquals("", grid(m2));
        assertEquals(View.VISIBLE, m2.findViewById(R.id.tv_noStream).getVisibility());
    }

    static void tmdbSettings(boolean enabled, String key) throws Exception {
        // Opens settings from dash, sets the enable box and the key in the dialog, and saves. dash
        // must already be set.
        Activity settings = open(dash, R.id.entry_settings);
        settings.findViewById(R.id.row_tmdb).performClick();
        Dialog t = dialog();
        ((android.widget.CheckBox) t.findViewById(R.id.cb_tmdb_enable)).setChecked(enabled);
        ((EditText) t.findViewById(R.id.et_tmdb_api_key)).setText(key);
        t.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void theCastRowComesFromTmdbWhenEnabledInSettingsWithAKey() throws Exception {
        // The test runs only when the hosts mapping took effect, because the stub listens on
        // loopback port 443.
        boolean mapped;
        try {
            mapped = java.net.InetAddress.getByName("api.themoviedb.org").isLoopbackAddress();
        } catch (java.io.IOException e) {
            mapped = false;
        }
        org.junit.Assume.assumeTrue("api.themoviedb.org is not mapped to loopback in this JVM", mapped);
        // Started for this test alone and stopped after it, so that another run on this machine gets the port.
        stubserver.TmdbStub tmdb = new stubserver.TmdbStub(443).start();
        try {
            // Makes the stub's certificate accepted by setting its socket factory as the JVM-wide
            // HTTPS default. The finally block leaves this default in place.
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tmdb.trustingContext().getSocketFactory());
            Activity m = movies();
            // Without a key of the user's the lookup is refused and the row stays hidden.
            Activity d = details(m, "Fast Roads");
            // A lookup is still sent without a user key, but the cast row stays GONE.
            waitFor(() -> tmdb.requests().size() > 0);
            settle(500);
            assertEquals(View.GONE, d.findViewById(R.id.rv_cast).getVisibility());

            tmdbSettings(true, "test-tmdb-key");
            Activity d2 = details(m, "Fast Roads");
            waitFor(() -> d2.findViewById(R.id.rv_cast).getVisibility() == View.VISIBLE);
            RecyclerView cast = d2.findViewById(R.id.rv_cast);
            // With a key, a title search and then a credits request for the found id 501 yield two
            // cast cards, each listing the actor first and then the role.
            assertEquals(2, cast.getAdapter().getItemCount());
            assertTrue(texts(cast), texts(cast).startsWith("[Ana Reyes] [Lena] "));
            assertTrue(tmdb.requests().toString(), tmdb.requests().contains("/3/search/movie?api_key=test-tmdb-key&query=Fast+Roads"));
            assertTrue(tmdb.requests().contains("/3/movie/501/credits?api_key=test-tmdb-key"));

            tmdbSettings(false, "test-tmdb-key");
            // After disabling, opening another details page must not add any lookup request.
            int sent = tmdb.requests().size();
            Activity d3 = details(m, "Night Watch Protocol");
            settle(1000);
            assertEquals(sent, tmdb.requests().size());
            assertEquals(View.GONE, d3.findViewById(R.id.rv_cast).getVisibility());
        } finally {
            tmdb.stop();
        }
    }
}
