/*
 * Exercises the Settings screen and what it opens under Robolectric: external players and the
 * player chosen per content type, language and device-type restarts, the speed test, the schedule
 * link and cache, the parental PIN and locks, OpenVPN, WireGuard and proxy profiles, version
 * history and the other preference dialogs. Every test reaches Settings from a dashboard built on
 * first use of settings(), then clicks rows and dialog views and checks the SharedPreferences
 * files, toasts and started intents the screens leave. VpnDatabase's static instance is cleared
 * before each test so each test starts with a new database, and the default locale is reset after
 * each test so a locale change in one test does not reach the next.
 */
package com.valvanor.player;

import static com.valvanor.player.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.player.Activities.AddedExternalPlayerActivity;
import com.valvanor.player.Activities.ExternalPlayerActivity;
import com.valvanor.player.Activities.MultiScreenOneActivity;
import com.valvanor.player.Activities.MultiScreenThreeActivity;
import com.valvanor.player.Activities.ParentalControlActivity;
import com.valvanor.player.Activities.SettingActivity;
import com.valvanor.player.Activities.SpeetTestActivity;
import com.valvanor.player.Activities.SplashActivity;
import com.valvanor.player.vpnFiles.VpnConnectionActivity;
import com.valvanor.player.vpnFiles.VpnDatabase;
import com.valvanor.player.vpnFiles.WireGuardActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import de.blinkt.openvpn.core.OpenVPNService;

import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.CacheStore;
import unnamed.ImageCacheHolder;

/** Issues 12, 13, 15: dashboard → Settings, its dialogs and tools, parental control, VPN and proxy profiles. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit makes a new test object for each test, so dash starts null in each test, and it is
     * built on the first call to settings().
     */
    private Activity dash;

    @Before
    public void freshVpnDatabase() throws Exception {
        // The private static field named "instance" is set to null by reflection, so the next
        // getInstance builds a new database; renaming that field makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = VpnDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void defaultLocale() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Later calls in the same test reuse the same dash, so a test that changes preferences opens a
     * new Settings from dash to see the changes.
     */
    private SettingActivity settings() throws Exception {
        if (dash == null) dash = MoviesTest.dashboard(false); // keeps the CacheStore a real process has (latest carousel)
        return (SettingActivity) open(dash, R.id.entry_settings);
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE; this reaches the same named files the app reads and writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View holder(RecyclerView list, int position) throws Exception {
        // The waitFor result is asserted, so an adapter that never gets enough items fails the
        // test here.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position));
        // Forcing measure and a 1000x1000 layout makes the RecyclerView bind holders for the
        // positions that fit, so findViewHolderForAdapterPosition can return one; a position
        // beyond that area would still give null and throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(ListView list, int position) throws Exception {
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position));
        // The item view is passed as null and the position doubles as the id, so the list's click
        // listener has to work from the position alone.
        list.performItemClick(null, position, position);
    }

    private static void enterPin(String pin) throws Exception {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(pin);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** Issue 12 jobs 1-2: add an installed video app, choose it for movies only; a movie goes to it; it is removed again. */
    @Test
    public void externalPlayerIsAddedChosenForMoviesReceivesTheStreamAndIsRemoved() throws Exception {
        ComponentName vlc = new ComponentName("org.videolan.vlc", "org.videolan.vlc.StartActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(vlc).nonLocalizedLabel = "VLC";
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataType("video/*");
        pm.addIntentFilterForActivity(vlc, filter);

        SettingActivity s = settings();
        s.findViewById(R.id.row_external_players).performClick();
        Activity added = next(s);
        // The first row of the added-players list opens ExternalPlayerActivity, which lists
        // installed apps, and picking the first one adds it and returns to the list.
        holder((RecyclerView) added.findViewById(R.id.recyclerView), 0).performClick();
        ExternalPlayerActivity ext = (ExternalPlayerActivity) next(added);
        clickItem(ext.listView, 0);
        added = next(ext);
        assertTrue(screen(added), screen(added).contains("[VLC]"));

        s.findViewById(R.id.row_player_selection).performClick();
        Dialog selection = dialog();
        // sp_vod is the movies row; the new player comes last in its list, after the built-in
        // choices.
        selection.findViewById(R.id.sp_vod).performClick();
        ViewGroup rows = dialog().findViewById(R.id.ll_player_list);
        assertTrue(texts(rows), texts(rows).endsWith("[VLC] "));
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(s.getString(R.string.settings_saved_player_successfully), toast());
        // The first card of the dashboard's lmRecycler plays a movie, which now goes to the chosen
        // app as an ACTION_VIEW intent for its package with the /movie/ stream URL.
        holder(dash.findViewById(R.id.lmRecycler), 0).findViewById(R.id.card_view).performClick();
        Intent played = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("org.videolan.vlc", played.getPackage());
        assertTrue(played.getDataString(), played.getDataString().endsWith("/movie/demo/demo123/1004.mp4"));

        holder((RecyclerView) added.findViewById(R.id.recyclerView), 0).performClick();
        // Clicking the player's row asks to remove it; Yes removes it, so Analytics lists no
        // external players.
        dialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(added.getString(R.string.removed_external_player), toast());
        assertTrue(new Analytics(s).getExternalPlayers().isEmpty());
    }

    /** Issue 12 job 1: the chosen language is saved and the app restarts from the splash in it. */
    @Test
    public void languageChoiceRestartsTheAppInIt() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.row_general).performClick();
        Dialog general = dialog();
        general.findViewById(R.id.spinner1).performClick();
        // item2 in the language picker is Polish, as the spinner text then shows.
        dialog().findViewById(R.id.item2).performClick();
        assertEquals("Polish", text(general.findViewById(R.id.spinner1)));
        general.findViewById(R.id.btnSave).performClick();
        Intent restart = shadowOf(s).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Saving restarts from SplashActivity with FLAG_ACTIVITY_CLEAR_TASK, so the screens opened
        // before it are cleared.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("pl", prefs("language").getString("my_lang", ""));
        // The code "pl" is stored in the "language" file under my_lang and is also applied to this
        // activity's configuration.
        assertEquals("pl", s.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** Issue 12 job 3: the speed test downloads from the provider's server and shows the speed. */
    @Test
    public void speedTestMeasuresTheProvidersServer() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.row_speed_test).performClick();
        SpeetTestActivity t = (SpeetTestActivity) next(s);
        // The log is cleared first, so entry 0 is the speed test's own first request.
        server.clearRequests();
        t.startButton.performClick();
        // running is already true right after the click, and the wait then holds until it turns
        // false.
        assertTrue(t.running);
        assertTrue(waitFor(() -> !t.running));
        assertTrue(server.requests().get(0), server.requests().get(0).startsWith("GET /player_api.php?username=demo&password=demo123&action=get_live_streams"));
        // The digits may use a dot or a comma as the decimal separator, depending on the locale,
        // and are followed by " Mbps".
        assertTrue(text(t.speedValue), text(t.speedValue).matches("[0-9.,]+ Mbps"));
        // A base URL with an extra /gone path makes the download fail.
        prefs("config_pref").edit().putString("burl", server.baseUrl() + "/gone").commit();
        t.startButton.performClick();
        assertTrue(waitFor(() -> !t.running));
        // Formatting speed_test_failed with "" and trimming leaves its fixed text, so the status
        // is matched only up to the error detail.
        assertTrue(text(t.statusText), text(t.statusText).startsWith(t.getString(R.string.speed_test_failed, "").trim()));
    }

    /** Issue 12 jobs 4-5: the schedule row shows only with a link and opens it; clear cache empties the TMDB cache. */
    @Test
    public void matchScheduleOpensTheConfiguredLinkAndClearCacheEmptiesTheCache() throws Exception {
        SettingActivity s = settings();
        // The schedule row stays hidden while config_pref holds no match_shadules_link.
        assertEquals(View.GONE, s.findViewById(R.id.row_match_schedule).getVisibility());
        String link = server.baseUrl() + "/schedule.html";
        prefs("config_pref").edit().putString("match_shadules_link", link).commit();
        ImageCacheHolder.getInstance().cache.put("Fast Roads", "x");
        // Settings is opened again because the row's visibility and the cache count are read when
        // the screen is built.
        s = (SettingActivity) open(dash, R.id.entry_settings);
        assertEquals("Cached entries: 1", text(s.findViewById(R.id.tv_cache_info)));
        s.findViewById(R.id.row_match_schedule).performClick();
        settle(300);
        WebView web = s.findViewById(R.id.web_view);
        // Clicking the row loads the configured link into web_view, as the shadow's last loaded
        // URL shows.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        s.findViewById(R.id.row_clear_cache).performClick();
        // Clear cache empties the ImageCacheHolder cache and updates the count shown to 0.
        assertTrue(ImageCacheHolder.getInstance().cache.isEmpty());
        assertEquals("Cached entries: 0", text(s.findViewById(R.id.tv_cache_info)));
    }

    /** Issue 13: the PIN prompt refuses empty and wrong entries, the adult PIN opens parental control; a lock is kept; the password is changed. */
    @Test
    public void parentalPinOpensParentalControlWhereLocksAndPasswordAreSaved() throws Exception {
        SettingActivity s = settings();
        // The PIN that opens parental control from Settings is taken from config_pref's adult_pin.
        prefs("config_pref").edit().putString("adult_pin", "4321").commit();
        s.findViewById(R.id.row_parental).performClick();
        Dialog pin = dialog();
        EditText entry = pin.findViewById(R.id.et_password);
        pin.findViewById(R.id.bt_save_password).performClick();
        assertEquals(s.getString(R.string.error_validation_enter_password), toast());
        entry.setText("1111");
        pin.findViewById(R.id.bt_save_password).performClick();
        assertEquals(s.getString(R.string.error_validation_incorrect_password), toast());
        // A wrong PIN leaves the prompt's error toast and starts no activity.
        assertNull(shadowOf(s).getNextStartedActivity());
        entry.setText("4321");
        pin.findViewById(R.id.bt_save_password).performClick();
        assertFalse(pin.isShowing());
        ParentalControlActivity p = (ParentalControlActivity) next(s);
        settle(300);

        RecyclerView cats = p.findViewById(R.id.catRecycler);
        // Clicking the first category locks it: key "1" in LPTV_PREF becomes true, the same key
        // form the series test uses for category 21.
        holder(cats, 0).performClick();
        String first = texts(cats.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(first, first.contains("News"));
        assertTrue(prefs("LPTV_PREF").getAll().toString(), prefs("LPTV_PREF").getBoolean("1", false));

        p.findViewById(R.id.tab_password).performClick();
        settle(200);
        ((EditText) p.findViewById(R.id.et_new_password)).setText("2468");
        ((EditText) p.findViewById(R.id.et_confirm_password)).setText("2469");
        p.findViewById(R.id.bt_save_password).performClick();
        // Different new and confirm entries show a mismatch toast and save nothing.
        assertEquals(p.getString(R.string.parental_password_mismatch), toast());
        ((EditText) p.findViewById(R.id.et_new_password)).setText("2468");
        ((EditText) p.findViewById(R.id.et_confirm_password)).setText("2468");
        // With no parental password set yet, saving needs no old password and stores 2468 under
        // parentalPassword.
        p.findViewById(R.id.bt_save_password).performClick();
        assertEquals(p.getString(R.string.parental_password_saved), toast());
        assertEquals("2468", prefs("LPTV_PREF").getString("parentalPassword", ""));
        ((EditText) p.findViewById(R.id.et_old_password)).setText("1111");
        ((EditText) p.findViewById(R.id.et_new_password)).setText("1357");
        ((EditText) p.findViewById(R.id.et_confirm_password)).setText("1357");
        p.findViewById(R.id.bt_save_password).performClick();
        // Once a password exists, a wrong old password is refused and the stored value stays 2468.
        assertEquals(p.getString(R.string.parental_password_wrong), toast());
        assertEquals("2468", prefs("LPTV_PREF").getString("parentalPassword", ""));

        // The live screen asks the parental password before showing a locked category.
        Activity live = open(dash, R.id.entry_live);
        settle(500);
        // While the live screen is open, OpenVPNService.suppressToast is set; pausing the screen
        // clears it, as the end of the test shows.
        assertTrue(OpenVPNService.suppressToast);
        ViewGroup cats2 = live.findViewById(R.id.category_rcv);
        View news = null;
        // The loop finds the News row among the children already laid out; if there is none, news
        // stays null and the click throws.
        for (int i = 0; i < cats2.getChildCount(); i++) if (texts(cats2.getChildAt(i)).contains("News")) news = cats2.getChildAt(i);
        news.performClick();
        enterPin("4321");
        // The adult PIN from Settings does not open a locked live category; only the parental
        // password does, and anything else gives the f2_wrong_pin toast.
        assertEquals(live.getString(R.string.f2_wrong_pin), toast());
        news.performClick();
        enterPin("2468");
        settle(300);
        String channels = texts(live.findViewById(R.id.channel_rcv));
        // Once unlocked, the channel list shows only channels in News.
        assertTrue(channels, channels.contains("World News") && !channels.contains("Sport One"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);
        assertFalse(OpenVPNService.suppressToast);
    }

    /** Issue 15 jobs 1, 2, 4, issue 24: the provider's profiles reach the VPN, WireGuard and proxy lists; connect, disconnect after Yes, save the proxy; a dropped profile goes. */
    @Test
    public void openVpnConnectsAndDisconnectsAndProxyChoiceIsSaved() throws Exception {
        SettingActivity s = settings();
        // The provider's profiles, handed over as the splash does with its configuration.
        String germany = "{\"countryName\":\"Germany\",\"ovpnUserName\":\"u\",\"ovpnUserPassword\":\"p\",\"filePath\":\"client\\nremote vpn.example.net 1194\\n\"}";
        String france = "{\"countryName\":\"France\",\"filePath\":\"client\\nremote fr.example.net 1194\\n\"}";
        // applyProfiles takes the OpenVPN, WireGuard and proxy arrays plus a fourth argument,
        // passed as null here; the WireGuard config text is read from a file under
        // stubs/server/data relative to the working directory and escaped with JSONObject.quote.
        CacheStore.get(s).applyProfiles(new JSONArray("[" + germany + "," + france + "]"),
                new JSONArray("[{\"profileName\":\"Remote WG\",\"endpoint\":\"wg.example.net:51820\",\"configData\":"
                        + JSONObject.quote(new String(Files.readAllBytes(Paths.get("stubs/server/data/home.conf")))) + "}]"),
                new JSONArray("[{\"profileName\":\"Office\",\"proxyType\":\"HTTP\",\"host\":\"proxy.example.net\",\"port\":3128}]"), null);
        VpnDatabase db = VpnDatabase.getInstance(s);
        // The profiles are written to VpnDatabase in the background, so the test waits for the
        // ProxyProfile row before opening the VPN screen.
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db.getDatabase(), "ProxyProfile") == 1));
        s.findViewById(R.id.row_vpn).performClick();
        VpnConnectionActivity v = (VpnConnectionActivity) next(s);
        v.findViewById(R.id.btn_open_wireguard).performClick();
        WireGuardActivity w = (WireGuardActivity) next(v);
        clickItem(w.profileList, 0);
        // Connecting the first WireGuard profile stores its name in WireGuardPreference; it is
        // disconnected before OpenVPN is tried.
        assertEquals("Remote WG", prefs("WireGuardPreference").getString("wg_connected_profile_name", ""));
        w.disconnectButton.performClick();
        clickItem(v.serverList, 0);
        // Choosing a server asks for VPN permission through startActivityForResult; a cancelled
        // answer shows vpn_permission_denied and connects nothing.
        Intent ask = shadowOf(v).getNextStartedActivityForResult().intent;
        shadowOf(v).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(v.getString(R.string.vpn_permission_denied), toast());
        clickItem(v.serverList, 0);
        // The second try answers RESULT_OK, after which the status waits for "connected to
        // Germany" and the server name is stored in VPNPreference.
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> text(v.statusText).equals(v.getString(R.string.vpn_connected_to, "Germany"))));
        assertEquals("Germany", prefs("VPNPreference").getString("connected_server_name", ""));

        v.disconnectButton.performClick();
        Dialog confirm = dialog();
        // Disconnecting asks for confirmation; after Yes the stored name is cleared and the status
        // reads not connected.
        confirm.findViewById(R.id.btn_yes).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("", prefs("VPNPreference").getString("connected_server_name", ""));
        assertEquals(v.getString(R.string.vpn_not_connected), text(v.statusText));

        clickItem(v.proxyList, 0);
        SharedPreferences proxy = prefs("ProxyPreference");
        // The port is read through getAll() so the check does not depend on the type it is stored
        // as; the expected joined value is name, host and port separated by "|".
        assertEquals("Office|proxy.example.net|3128", proxy.getString("proxy_selected_profile_name", "") + "|"
                + proxy.getString("proxy_selected_host", "") + "|" + proxy.getAll().get("proxy_selected_port"));
        // A profile the provider drops goes with the next sync.
        CacheStore.get(s).applyProfiles(new JSONArray("[" + france + "]"), null, null, null);
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db.getDatabase(), "ServerFile") == 1));
        s.findViewById(R.id.row_vpn).performClick();
        VpnConnectionActivity again = (VpnConnectionActivity) next(s);
        // A new VPN screen is opened so its server list is built from the synced table; the list
        // then holds only France.
        assertTrue(waitFor(() -> again.serverList.getAdapter() != null));
        assertEquals(1, again.serverList.getAdapter().getCount());
        assertEquals("France", again.serverList.getAdapter().getItem(0));
    }

    /** Issue 15 job 3: a WireGuard profile is downloaded from a URL, connected and disconnected. */
    @Test
    public void wireGuardProfileIsDownloadedConnectedAndDisconnected() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.row_vpn).performClick();
        Activity v = next(s);
        v.findViewById(R.id.btn_open_wireguard).performClick();
        WireGuardActivity w = (WireGuardActivity) next(v);
        w.urlField.setText(server.baseUrl() + "/wg/home.conf");
        w.findViewById(R.id.btn_wg_download).performClick();
        assertTrue(waitFor(() -> w.profileList.getAdapter() != null && w.profileList.getAdapter().getCount() == 1));
        assertTrue(server.requests().contains("GET /wg/home.conf"));
        // The list label is the file name without .conf, two spaces, then the endpoint in
        // parentheses.
        assertEquals("home  (wg.example.net:51820)", w.profileList.getAdapter().getItem(0));
        // Downloading the same URL again, after the progress view hides, still leaves one profile,
        // so a repeat is not added.
        w.findViewById(R.id.btn_wg_download).performClick();
        assertTrue(waitFor(() -> w.progressView.getVisibility() != View.VISIBLE));
        settle(300);
        assertEquals(1, w.profileList.getAdapter().getCount());
        clickItem(w.profileList, 0);
        assertEquals("home", prefs("WireGuardPreference").getString("wg_connected_profile_name", ""));
        w.disconnectButton.performClick();
        assertEquals("", prefs("WireGuardPreference").getString("wg_connected_profile_name", ""));
        // Disconnecting clears the stored profile name and hides the disconnect button.
        assertEquals(View.GONE, w.disconnectButton.getVisibility());
    }

    /** Issue 12 job 1, the player rows: each content type saves its own player (the setters were one slot off); Reset restores the built-in one. */
    @Test
    public void eachContentTypeSavesItsOwnPlayerAndResetRestoresBuiltIn() throws Exception {
        SettingActivity s = settings();
        new Analytics(s).addExternalPlayer("VLC", "org.videolan.vlc");
        // rows and keys line up by index: each row in the player dialog saves to the key at the
        // same position.
        int[] rows = {R.id.sp_live, R.id.sp_vod, R.id.sp_series, R.id.sp_recordings, R.id.sp_epg};
        String[] keys = {"liveValue", "movieValue", "seriesValue", "recordingValue", "epgValue"};
        SharedPreferences app = AppPreferences.getInstance(s).prefs;
        s.findViewById(R.id.row_player_selection).performClick();
        Dialog selection = dialog();
        for (int i = 0; i < rows.length; i++) {
            selection.findViewById(rows[i]).performClick();
            ViewGroup list = dialog().findViewById(R.id.ll_player_list);
            list.getChildAt(list.getChildCount() - 1).performClick();
            // After row i is set, keys 0 to i hold VLC and the rest are still unset, so each row
            // writes only its own key.
            for (int k = 0; k < keys.length; k++) assertEquals(keys[k], k <= i ? "VLC" : "", app.getString(keys[k], ""));
            assertEquals("VLC", text(selection.findViewById(rows[i])));
        }
        selection.findViewById(R.id.btnReset).performClick();
        // Reset asks for confirmation; after Yes every key holds "Build-In Player" and the dialog
        // closes.
        dialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(s.getString(R.string.settings_reset_successfully), toast());
        assertFalse(selection.isShowing());
        for (String key : keys) assertEquals("Build-In Player", app.getString(key, ""));
    }

    /** Issue 12 job 1: stream format, EPG timeshift and timeline, automation, TMDB, default multi-screen layout are saved and shown again. */
    @Test
    public void dialogsSaveTheirChoicesAndShowThemAgain() throws Exception {
        SettingActivity s = settings();
        SharedPreferences app = AppPreferences.getInstance(s).prefs;
        s.findViewById(R.id.row_stream_format).performClick();
        // rdbts saves ".ts" as StreamFormat.
        dialog().findViewById(R.id.rdbts).performClick();
        dialog().findViewById(R.id.btnSave).performClick();
        assertEquals(".ts", app.getString("StreamFormat", ""));

        s.findViewById(R.id.row_epg_timeshift).performClick();
        Dialog shift = dialog();
        shift.findViewById(R.id.spinner1).performClick();
        // The label is read before its item is clicked, so the saved value can be compared without
        // decoding it.
        String label = text(dialog().findViewById(R.id.item15_text));
        dialog().findViewById(R.id.item15).performClick();
        shift.findViewById(R.id.btnSave).performClick();
        // A timeshift picked by hand stores "manual" as epgTimezoneMode and the label as
        // setTimeShiftEPG; the two are joined for one comparison.
        assertEquals("manual" + label, app.getString("epgTimezoneMode", "") + app.getString("setTimeShiftEPG", ""));
        s.findViewById(R.id.row_epg_timeshift).performClick();
        assertEquals(label, text(dialog().findViewById(R.id.spinner1)));

        s.findViewById(R.id.row_epg_timeline).performClick();
        dialog().findViewById(R.id.rdballchannels).performClick();
        dialog().findViewById(R.id.btnSave).performClick();
        assertEquals("AllChannels", app.getString("timeLineEPG", ""));

        s.findViewById(R.id.row_automation).performClick();
        ((CheckBox) dialog().findViewById(R.id.cb_automation_live_vod)).setChecked(true);
        ((CheckBox) dialog().findViewById(R.id.cb_automation_epg)).setChecked(false);
        dialog().findViewById(R.id.btnSave).performClick();
        // The checkbox states are stored as the strings "true" and "false".
        assertEquals("true|false", app.getString("automationLive", "") + "|" + app.getString("automationEPG", ""));
        // automationLiveTime is set to a moment after now when live automation is enabled.
        assertTrue(app.getLong("automationLiveTime", 0) > System.currentTimeMillis());

        s.findViewById(R.id.row_tmdb).performClick();
        ((EditText) dialog().findViewById(R.id.et_tmdb_api_key)).setText("k3y");
        ((CheckBox) dialog().findViewById(R.id.cb_tmdb_enable)).setChecked(true);
        dialog().findViewById(R.id.btnSave).performClick();
        s.findViewById(R.id.row_tmdb).performClick();
        // Reopening the row_tmdb dialog shows the saved key and the checked enable box again.
        assertEquals("k3y", text(dialog().findViewById(R.id.et_tmdb_api_key)));
        assertTrue(((CheckBox) dialog().findViewById(R.id.cb_tmdb_enable)).isChecked());

        s.findViewById(R.id.row_multiscreen).performClick();
        Dialog multi = dialog();
        // btn_multi opens the layout picker; screen3 is saved under "screen" once the outer
        // dialog's btnSave is pressed.
        multi.findViewById(R.id.btn_multi).performClick();
        dialog().findViewById(R.id.screen3).performClick();
        multi.findViewById(R.id.btnSave).performClick();
        assertEquals("screen3", app.getString("screen", ""));
        // the dashboard's Multi-screen entry opens the layout saved as default
        assertTrue(open(dash, R.id.entry_multiscreen) instanceof MultiScreenThreeActivity);
        s.findViewById(R.id.row_multiscreen).performClick();
        dialog().findViewById(R.id.btn_multi).performClick();
        dialog().findViewById(R.id.screen1).performClick();
        multi.findViewById(R.id.btnSave).performClick();
        assertTrue(open(dash, R.id.entry_multiscreen) instanceof MultiScreenOneActivity);
    }

    /** Issue 12 job 1, version history: a newer Android entry offers the update; the installed one is up to date. */
    @Test
    public void versionHistoryOffersAnUpdateOnlyForANewerAndroidVersion() throws Exception {
        SettingActivity s = settings();
        // Only android entries count: the ios entry is left out of the cards, and 1.7 is compared
        // with the installed 1.6.5.
        prefs("config_pref").edit().putString("version_history", "[{\"platform\":\"ios\",\"version\":\"9.9\"},"
                + "{\"platform\":\"android\",\"version\":\"1.7\",\"date\":\"2026-12-01\",\"whats_new\":\"Faster\"},"
                + "{\"platform\":\"android\",\"version\":\"1.6.5\"}]").commit();
        s.findViewById(R.id.row_version).performClick();
        Dialog d = dialog();
        assertEquals(s.getString(R.string.settings_update_available, "1.7", "1.6.5"), text(d.findViewById(R.id.tv_version_status)));
        String cards = texts(d.findViewById(R.id.ll_version_entries));
        assertTrue(cards, cards.contains("Faster") && !cards.contains("9.9"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnUpdateNow).getVisibility());
        d.findViewById(R.id.btnUpdateNow).performClick();
        // Update now opens a link ending in id= and the app's own package name.
        assertTrue(shadowOf(s).getNextStartedActivity().getDataString().endsWith("id=" + s.getPackageName()));

        prefs("config_pref").edit().putString("version_history", "[{\"platform\":\"android\",\"version\":\"1.6.5\"}]").commit();
        s.findViewById(R.id.row_version).performClick();
        d = dialog();
        // With the newest android entry equal to the installed version, the dialog says up to date
        // and hides the update button.
        assertEquals(s.getString(R.string.settings_up_to_date, "1.6.5"), text(d.findViewById(R.id.tv_version_status)));
        assertEquals(View.GONE, d.findViewById(R.id.btnUpdateNow).getVisibility());
    }

    /** Issue 15: a configuration without a server is refused, and a missing WireGuard download adds nothing. */
    @Test
    public void unusableVpnConfigurationsAreRefused() throws Exception {
        SettingActivity s = settings();
        // A ServerFile row is written straight into the table with a config that has no remote
        // line.
        VpnDatabase.getInstance(s).getDatabase().execSQL("INSERT INTO ServerFile (countryName, filePath, is_remote_vpn) VALUES (?,?,1)",
                new Object[]{"Nowhere", "client\ndev tun\n"});
        s.findViewById(R.id.row_vpn).performClick();
        VpnConnectionActivity v = (VpnConnectionActivity) next(s);
        clickItem(v.serverList, 0);
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Even with permission granted, connecting fails with a toast naming the missing remote,
        // and the status stays not connected.
        assertTrue(waitFor(() -> v.getString(R.string.vpn_connect_failed, "config has no remote").equals(toast())));
        assertEquals(v.getString(R.string.vpn_not_connected), text(v.statusText));

        v.findViewById(R.id.btn_open_wireguard).performClick();
        WireGuardActivity w = (WireGuardActivity) next(v);
        w.urlField.setText(server.baseUrl() + "/wg/missing.conf");
        w.findViewById(R.id.btn_wg_download).performClick();
        // A download URL that does not exist gives the download-failed toast, matched only up to
        // its detail, and the profile list stays empty.
        assertTrue(waitFor(() -> toast() != null && toast().startsWith(w.getString(R.string.vpn_wg_download_failed, "").trim())));
        assertEquals(0, w.profileList.getAdapter().getCount());
    }

    /** Issue 12 job 1: OpenSubtitles credentials are kept; a picked background image is stored for the chosen (dark) theme. */
    @Test
    public void openSubtitlesAndBackgroundImageAreSaved() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.row_opensubtitles).performClick();
        Dialog os = dialog();
        ((EditText) os.findViewById(R.id.et_os_username)).setText("ann");
        ((CheckBox) os.findViewById(R.id.cb_os_enable)).setChecked(true);
        os.findViewById(R.id.btnSave).performClick();
        s.findViewById(R.id.row_opensubtitles).performClick();
        // Reopening the row_opensubtitles dialog shows the saved user name and the checked enable
        // box.
        assertEquals("ann", text(dialog().findViewById(R.id.et_os_username)));
        assertTrue(((CheckBox) dialog().findViewById(R.id.cb_os_enable)).isChecked());

        s.findViewById(R.id.row_theme_image).performClick();
        Dialog theme = dialog();
        theme.findViewById(R.id.rb_theme_dark).performClick();
        theme.findViewById(R.id.btnPickImage).performClick();
        // Picking an image starts an ACTION_PICK activity for a result, which the test answers
        // with a registered content URI.
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // The URI is given a three-byte stream, so the stored file's length of 3 shows the bytes
        // were copied.
        shadowOf(s.getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        theme.findViewById(R.id.btnChange).performClick();
        String path = prefs("LPTV_PREF").getString("darkImage", "");
        assertEquals(path, 3, new java.io.File(path).length());
        // With the dark theme chosen, the path goes only under darkImage and lightImage stays
        // empty.
        assertEquals("", prefs("LPTV_PREF").getString("lightImage", ""));
    }

    /**
     * Finds the popup item by title and calls its click listener directly; if no title matches,
     * nothing happens and only a later assertion fails.
     */
    private static void choose(String label) {
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++)
            if (menu.getMenu().getItem(i).getTitle().toString().equals(label)) shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
    }

    /** Issue 12 job 1: player settings (decoder, subtitle defaults) and the device type are saved and shown again. */
    @Test
    public void playerSettingsAndDeviceTypeAreSaved() throws Exception {
        SettingActivity s = settings();
        s.findViewById(R.id.row_player_settings).performClick();
        Dialog d = dialog();
        d.findViewById(R.id.spinner_decoder).performClick();
        choose(s.getString(R.string.settings_decoder_software));
        ((CheckBox) d.findViewById(R.id.cb_live_subtitle)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.cb_vod_subtitle)).setChecked(false);
        d.findViewById(R.id.btnSavePlayer).performClick();
        SharedPreferences app = AppPreferences.getInstance(s).prefs;
        // Choosing the software decoder stores "software" as videoDecoderMode, next to the two
        // subtitle defaults.
        assertEquals("software", app.getString("videoDecoderMode", ""));
        assertTrue(app.getBoolean("liveSubtitleDefault", false) && !app.getBoolean("vodSubtitleDefault", true));
        s.findViewById(R.id.row_player_settings).performClick();
        // Reopening the dialog shows the saved decoder label and the unchecked VOD subtitle box.
        assertEquals(s.getString(R.string.settings_decoder_software), text(dialog().findViewById(R.id.spinner_decoder)));
        assertFalse(((CheckBox) dialog().findViewById(R.id.cb_vod_subtitle)).isChecked());

        s.findViewById(R.id.row_general).performClick();
        Dialog g = dialog();
        g.findViewById(R.id.spinner_device_type).performClick();
        choose(s.getString(R.string.settings_device_tv));
        g.findViewById(R.id.btnSave).performClick();
        // Saving the device type stores "tv" in device_profile_prefs and restarts the app.
        assertEquals("tv", prefs("device_profile_prefs").getString("device_profile", ""));
        // The restart and the screens after it keep the chosen type.
        Activity splash = next(s);
        assertTrue(unnamed.AppState.isTv);
        open(next(splash), R.id.entry_live);
        assertTrue(unnamed.AppState.isTv);
    }
}
