/*
 * Robolectric tests of the start-up path: error and retry, the package gate, update prompts,
 * login, content loading, cache restore, the dashboard and account screens, and logout. Each test
 * begins from AppRun.provision or from newProcess, which also makes CacheStore again as a fresh
 * process would. The tests then walk screens with AppRun.next and AppRun.open. They check outcomes
 * through the named SharedPreferences, the AppPrefs account preferences, the server replacement's
 * request log and the visible texts. Small helpers wait for a particular dialog, click Load in the
 * content dialog, and run a failed sign-in.
 */
package com.valvanor.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.valvanor.player.Activities.LoginUsernamePasswordActivity;
import com.valvanor.player.Activities.NewDashboardActivity;
import com.valvanor.player.Activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;

import unnamed.AppPrefs;
import unnamed.AppState;
import unnamed.CacheStore;

/** Start-up to the dashboard, login, account info and logout (issues 3 and 4). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * setUpdateOffered is static state. A test that leaves an offer on would make every later
     * start show it.
     */
    @After
    public void noUpdate() {
        AppUpdateManager.setUpdateOffered(false);
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static SharedPreferences account() {
        // The stored account lives in the AppPrefs preferences, not in the named files read by
        // prefs.
        return AppPrefs.get(RuntimeEnvironment.getApplication()).prefs;
    }

    private static String text(Activity a, int id) {
        // Assumes id names a TextView in the activity. A missing view fails with a
        // NullPointerException instead of an assertion.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean requested(String part) {
        // This is a substring match over every request logged so far. "player_api.php" therefore
        // matches any API call, and earlier steps of the same test count too unless the log is
        // cleared.
        for (String r : AppRun.server.requests()) if (r.contains(part)) return true;
        return false;
    }

    /** Waits for a shown dialog other than {@code old} and returns it. */
    private static Dialog newDialog(Dialog old) throws Exception {
        // The identity check skips a dialog that is still current from an earlier step. With old
        // null, any showing dialog is accepted.
        assertTrue("no dialog", AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.dialog() != old && AppRun.dialog().isShowing()));
        return AppRun.dialog();
    }

    private static Activity contentDialogToDashboard(Activity splash) throws Exception {
        // Waits for the content-choice dialog specifically, the one holding btnLoad. After Load it
        // returns the activity the splash starts next.
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.btnLoad) != null && AppRun.dialog().isShowing()));
        AppRun.dialog().findViewById(R.id.btnLoad).performClick();
        return AppRun.next(splash);
    }

    @Test
    public void launchWithoutServerAddressShowsErrorAndRetryStartsOver() throws Exception {
        AppRun.provision();
        // Without a cached burl the splash has no server address, so it must stop on its error
        // view and start nothing.
        prefs("config_pref").edit().remove("burl").commit();
        Activity splash = AppRun.next(AppRun.launch());
        assertTrue(AppRun.waitFor(() -> splash.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.txtError).getVisibility());
        assertFalse(text(splash, R.id.txtError).isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // With an address now cached, Retry runs the start again.
        prefs("config_pref").edit().putString("burl", AppRun.server.baseUrl()).commit();
        // Retry reads the address again, so the start now goes on to login.
        splash.findViewById(R.id.btn_retry).performClick();
        assertTrue(AppRun.next(splash) instanceof LoginUsernamePasswordActivity);
    }

    @Test
    public void vpnGateBlocksOnlyWithDetectionOnAndCloseEndsTheApp() throws Exception {
        AppRun.provision();
        // Installs a package and lists it in blocked_packages. With detection off the start must
        // still reach login, going launcher to splash to login.
        PackageInfo sniffer = new PackageInfo();
        sniffer.packageName = "com.example.sniffer";
        sniffer.applicationInfo = new ApplicationInfo();
        sniffer.applicationInfo.packageName = sniffer.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sniffer);
        prefs("config_pref").edit().putBoolean("vpn_detection_enabled", false)
                .putStringSet("blocked_packages", Collections.singleton(sniffer.packageName)).commit();
        assertTrue(AppRun.next(AppRun.next(AppRun.launch())) instanceof LoginUsernamePasswordActivity);

        // Same package, detection on: the splash has to block behind a dialog with a close button.
        prefs("config_pref").edit().putBoolean("vpn_detection_enabled", true).commit();
        Activity splash = AppRun.next(AppRun.launch());
        Dialog alert = newDialog(null);
        assertNotNull(alert.findViewById(R.id.btnCloseApp));
        // Waiting 500 ms before checking shows the gate holds the start and does not merely delay
        // it.
        AppRun.settle(500);
        assertNull(shadowOf(splash).getNextStartedActivity());
        alert.findViewById(R.id.btnCloseApp).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateOfferSkipAndNewerVersionPromptUpdateGoOn() throws Exception {
        AppRun.provision();
        AppUpdateManager.setUpdateOffered(true);
        Activity splash = AppRun.next(AppRun.launch());
        AlertDialog offer = (AlertDialog) newDialog(null);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The negative button skips the offer, and the start continues to login.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRun.next(splash) instanceof LoginUsernamePasswordActivity);

        AppUpdateManager.setUpdateOffered(false);
        // The two saved versions are checked together. "1.6.5" gives no prompt, and assertSame
        // proves the last dialog is still the skipped offer, while "1.10.0" does prompt. That
        // passes only if version parts compare as numbers (10 > 6); as plain strings "1.10.0"
        // sorts below "1.6.5".
        prefs("LPTV_PREF").edit().putString("app_version", "1.6.5").commit();
        assertTrue(AppRun.next(AppRun.next(AppRun.launch())) instanceof LoginUsernamePasswordActivity);
        assertSame(offer, AppRun.dialog());

        // A newer saved version: its prompt; Update opens the app link and the start goes on on return.
        prefs("LPTV_PREF").edit().putString("app_version", "1.10.0").putString("app_link", "https://example.com/app.apk").commit();
        // The splash is built through an ActivityController, not AppRun.next, to keep a handle for
        // the pause and resume that imitate coming back from the link.
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(AppRun.launch()).getNextStartedActivity()).setup();
        AlertDialog prompt = (AlertDialog) newDialog(offer);
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("1.10.0"));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals. getNextStartedActivity consumes the intent, so it is kept from
        // the poll that found it.
        Intent[] started = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (started[0] = shadowOf(c.get()).getNextStartedActivity()) != null));
        Intent link = started[0];
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/app.apk", link.getDataString());
        c.pause().resume();
        assertTrue(AppRun.next(c.get()) instanceof LoginUsernamePasswordActivity);
    }

    @Test
    public void loginRefusesEmptyAndWrongAndStoresAnAcceptedAccount() throws Exception {
        AppRun.provision();
        // Launcher, then splash, then login.
        Activity login = AppRun.next(AppRun.next(AppRun.launch()));
        // An empty password must be refused locally, so no API request is made at all.
        refused(login, "", R.string.login_empty_fields);
        assertFalse(requested("player_api.php"));
        // A wrong password goes to the server and is refused there. Nothing may be stored in the
        // account.
        refused(login, "wrong", R.string.login_invalid_credentials);
        assertTrue(requested("/player_api.php?username=demo&password=wrong"));
        assertEquals("", account().getString("username", ""));
        // Appending "/gone" to the address makes the server request fail. The user sees the
        // server-error text, not the invalid-credentials one.
        prefs("config_pref").edit().putString("burl", AppRun.server.baseUrl() + "/gone").commit();
        refused(login, "demo123", R.string.login_server_error);

        prefs("config_pref").edit().putString("burl", AppRun.server.baseUrl()).commit();
        AppRun.signIn(login, "demo", "demo123");
        Activity splash = AppRun.next(login);
        // isFromLogin is set on a splash reached through the login screen.
        assertTrue(((SplashActivity) splash).isFromLogin);
        assertEquals("demo", account().getString("username", ""));
        assertEquals("demo123", account().getString("password", ""));
        assertEquals("Active", account().getString("status", ""));
        assertEquals("2", account().getString("max_connections", ""));
        // The stored expiry is reformatted to a two-digit day, a three-letter month and a
        // four-digit year.
        assertTrue(account().getString("exp_date", "").matches("\\d\\d \\w{3} \\d{4}"));
    }

    private static void refused(Activity login, String password, int message) throws Exception {
        AppRun.signIn(login, "demo", password);
        // Waiting for the exact resource string tells the three refusal messages apart. No
        // activity may be started for any of them.
        assertTrue(AppRun.waitFor(() -> text(login, R.id.tv_login_error).equals(login.getString(message))));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstLoadAllLoadsTheChosenContentAndRemembersTheChoice() throws Exception {
        newProcess();
        Activity splash = AppRun.loginFromStart("demo", "demo123");
        assertTrue(AppRun.waitFor(() -> AppRun.dialog() != null && AppRun.dialog().findViewById(R.id.btnLoad) != null));
        // These clicks turn series off and the guide on, as the content_load_series and
        // content_load_epg values checked after the load confirm.
        AppRun.dialog().findViewById(R.id.item_series).performClick();
        AppRun.dialog().findViewById(R.id.item_epg).performClick();
        Activity dash = contentDialogToDashboard(splash);
        assertFalse(prefs("LPTV_PREF").getBoolean("content_load_series", true));
        assertTrue(prefs("LPTV_PREF").getBoolean("content_load_epg", false));
        // at_once_data_loaded marks a finished full load. A later start checks it before restoring
        // from cache.
        assertTrue(prefs("LPTV_PREF").getBoolean("at_once_data_loaded", false));
        assertTrue(requested("action=get_vod_streams") && requested("/xmltv.php?username=demo&password=demo123"));
        assertFalse(requested("action=get_series_categories"));
        AppRun.settle(500);
        // Channels with programmes still to end: 3 or 4 of the sample's, by the hour's minute.
        assertTrue(text(dash, R.id.tv_epg_count).matches("[34] channels with guide"));
        assertEquals("0 series", text(dash, R.id.tv_series_count));
        // The live streams are also written to the on-disk cache that later starts restore from.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "data_cache/liveStreams.ser").exists());
    }

    @Test
    public void loadEachLoadsCategoriesAndLatestWithoutAskingThenStartsFromCache() throws Exception {
        newProcess();
        // With mob_load_each on there is no content dialog. The splash goes straight to the
        // dashboard, loading categories and latest lists but not streams.
        prefs("config_pref").edit().putBoolean("mob_load_each", true).commit();
        Activity dash = AppRun.next(AppRun.loginFromStart("demo", "demo123"));
        for (String a : new String[]{"get_live_categories", "get_vod_categories", "get_series_categories", "get_vod_latest", "get_series_latest"})
            assertTrue(a, requested("action=" + a));
        assertFalse(requested("action=get_live_streams"));
        AppRun.settle(500);
        assertEquals("Latest movies: 4   Latest series: 2", text(dash, R.id.tv_latest_counts));

        // A second fresh process now starts from the cache. It makes no API request and still has
        // the 3 live categories.
        newProcess();
        assertTrue(AppRun.next(AppRun.next(AppRun.launch())) instanceof NewDashboardActivity);
        assertFalse(requested("player_api.php"));
        assertEquals(3, AppState.allData.getLiveCategoryGetterSetters(null).size());
    }

    /** AppRun.provision drops the app's singletons after the Application made them; a new process has CacheStore from Application.onCreate. */
    private static void newProcess() throws Exception {
        AppRun.provision();
        // Recreates the cache store, as Application.onCreate would in a new process.
        CacheStore.get(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dashboardShowsTheCountsAndAsksTheDeviceProfileOnce() throws Exception {
        newProcess();
        Activity dash = contentDialogToDashboard(AppRun.loginFromStart("demo", "demo123"));
        AppRun.settle(500);
        assertEquals("5 channels", text(dash, R.id.tv_channels_count));
        assertEquals("4 movies", text(dash, R.id.tv_movies_count));
        assertEquals("2 series", text(dash, R.id.tv_series_count));
        // entries and screens are parallel arrays. Clicking entries[i] must start the Activities
        // class named screens[i] followed by "Activity", so adding an entry means extending both
        // arrays.
        int[] entries = {R.id.entry_live, R.id.entry_movies, R.id.entry_series, R.id.entry_catchup, R.id.entry_epg,
                R.id.entry_multiscreen, R.id.entry_downloads, R.id.entry_settings, R.id.entry_account};
        String[] screens = {"ChannelLive", "MovieStream", "SeriesCategory", "CatchUp", "EpgCategory", "MultiScreen", "Downloads", "Setting", "AccountInfo"};
        for (int i = 0; i < entries.length; i++) {
            dash.findViewById(entries[i]).performClick();
            assertEquals("com.valvanor.player.Activities." + screens[i] + "Activity", shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        // After the entry clicks, the current dialog is the device-profile question, a list
        // AlertDialog. Picking item 0 answers it.
        Dialog profile = AppRun.dialog();
        assertTrue(profile.isShowing() && profile instanceof AlertDialog);
        ((AlertDialog) profile).getListView().performItemClick(null, 0, 0);
        // The shown-dialog count is taken before a round trip through account info and back via
        // the logo. An unchanged count means the profile question is not asked again.
        int shown = ShadowDialog.getShownDialogs().size();
        Activity home = AppRun.open(AppRun.open(dash, R.id.entry_account), R.id.logo);
        assertTrue(home instanceof NewDashboardActivity);
        AppRun.settle(500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void laterStartRestoresFromCacheUntilTheDailyRefresh() throws Exception {
        // A completed first run leaves the cache and the refresh markers in place.
        AppRun.toDashboard();
        newProcess();
        Activity splash = AppRun.next(AppRun.launch());
        Activity dash = AppRun.next(splash);
        assertTrue(dash instanceof NewDashboardActivity);
        // The splash_getting_ready text, with no API request, shows the start took the cache path.
        assertEquals(splash.getString(R.string.splash_getting_ready), text(splash, R.id.txtApiNum));
        assertFalse(requested("player_api.php"));
        assertEquals(5, AppState.allData.getLiveStreamGetterSetters().size());

        // An at-once load that did not finish reloads in full (the content choice again) ...
        prefs("LPTV_PREF").edit().putBoolean("at_once_data_loaded", false).commit();
        assertNotNull(reloadOnStart().findViewById(R.id.btnLoad));
        // ... and so does one last refreshed just before the latest 04:00.
        Calendar four = Calendar.getInstance();
        // Finds the latest 04:00 not in the future. At 02:30, today's 04:00 lies ahead, so a day
        // is subtracted; at 09:00, today's 04:00 is used. A refresh stamp one minute before that
        // moment is stale.
        four.set(Calendar.HOUR_OF_DAY, 4);
        four.set(Calendar.MINUTE, 0);
        four.set(Calendar.SECOND, 0);
        if (four.getTimeInMillis() > System.currentTimeMillis()) four.add(Calendar.DATE, -1);
        prefs("LPTV_PREF").edit().putBoolean("at_once_data_loaded", true)
                .putLong("playlist_last_refresh_ms", four.getTimeInMillis() - 60000).commit();
        assertNotNull(reloadOnStart().findViewById(R.id.btnLoad));
    }

    private static Dialog reloadOnStart() throws Exception {
        // Starts a fresh process, remembers the current dialog so newDialog ignores it, and
        // returns the dialog the new start shows.
        newProcess();
        Dialog old = AppRun.dialog();
        AppRun.next(AppRun.launch());
        return newDialog(old);
    }

    @Test
    public void accountInfoShowsTheAccountAndRefreshShowsTheServerValues() throws Exception {
        Activity account = AppRun.open(AppRun.toDashboard(), R.id.entry_account);
        assertEquals("demo", text(account, R.id.tv_username));
        assertEquals("Active", text(account, R.id.tv_status));
        assertEquals("No", text(account, R.id.tv_is_trial));
        assertEquals("Paid", text(account, R.id.tv_status_paid));
        assertEquals("0", text(account, R.id.tv_active_conn));
        assertEquals("2", text(account, R.id.tv_max_connections));
        String expiry = text(account, R.id.tv_expiry_date), created = text(account, R.id.tv_created_at);
        assertTrue(expiry, expiry.matches("\\d\\d \\w{3} \\d{4}"));
        assertTrue(created, created.matches("\\d\\d \\w{3} \\d{4}"));

        // Stored values are overwritten with wrong ones, including an empty expiry, so the screen
        // must show server values after a refresh.
        account().edit().putString("status", "Banned").putString("exp_date", "").putString("max_connections", "9").commit();
        // Clears the log so requested sees only the refresh's own request.
        AppRun.server.clearRequests();
        account.findViewById(R.id.btn_refresh).performClick();
        // The refresh counts as ended once btn_refresh is visible again.
        assertTrue(AppRun.waitFor(() -> account.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE));
        assertTrue(requested("/player_api.php?username=demo&password=demo123"));
        assertEquals("Active", text(account, R.id.tv_status));
        // Matching the first reading shows the emptied exp_date was replaced from the server.
        assertEquals(expiry, text(account, R.id.tv_expiry_date));
        assertEquals(created, text(account, R.id.tv_created_at));
        assertEquals("2", text(account, R.id.tv_max_connections));

        account.findViewById(R.id.btn_back_account_info).performClick();
        assertTrue(account.isFinishing());
    }

    @Test
    public void logoutClearsTheCredentialsAndANewLoginWorks() throws Exception {
        // Dashboard, then account info, then logout, then whatever logout starts.
        Activity login = AppRun.next(AppRun.open(AppRun.open(AppRun.toDashboard(), R.id.entry_account), R.id.logout));
        assertTrue(login instanceof LoginUsernamePasswordActivity);
        // Concatenating the two values checks that both username and password were cleared.
        assertEquals("", account().getString("username", "") + account().getString("password", ""));
        // Another user (expired, on trial) signs in: the start loads again and the account shows them.
        AppRun.signIn(login, "expired", "expired123");
        Activity splash = AppRun.next(login);
        assertTrue(((SplashActivity) splash).isFromLogin);
        // A new sign-in goes through the content dialog again before the dashboard.
        Activity account = AppRun.open(contentDialogToDashboard(splash), R.id.entry_account);
        assertEquals("expired", text(account, R.id.tv_username));
        assertEquals("Expired", text(account, R.id.tv_status));
        assertEquals("Yes", text(account, R.id.tv_is_trial));
        assertEquals("Trial", text(account, R.id.tv_status_paid));
    }
}
