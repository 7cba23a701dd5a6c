/*
 * Exercises the live TV, catch-up and recording screens under Robolectric, driving them through
 * AppRun against its stub server. Behaviour is judged by the server's recorded request lines and
 * by the text drawn on screen. live opens the live screen from a dashboard after clearing the
 * request log, so count and requested see only what that screen asked for. ChannelLiveActivity
 * keeps its player in a static field, so each test's player is released and the field cleared
 * afterwards; several tests also read the activity's fields directly. Rows are found by their text
 * among each list's current child views.
 */
package com.valvanor.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.RecordingService.RecordService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Searches only the list's current child views, unlike EpgDownloadsTest.row, which lays a
     * RecyclerView out and looks up an adapter position. A row that is not attached or whose text
     * lacks the match yields null, and the caller's click then throws a NullPointerException.
     */
    static View row(Activity a, int listId, String text) {
        ViewGroup list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    static String list(Activity a, int listId) {
        return AppRun.texts(a.findViewById(listId));
    }

    static boolean requested(String part) {
        return count(part) > 0;
    }

    static ChannelLiveActivity live() throws Exception {
        return live(AppRun.toDashboard());
    }

    /**
     * Clearing requests before opening makes every later count relative to this screen, and the
     * half-second settle gives its lists time to fill.
     */
    static ChannelLiveActivity live(Activity dash) throws Exception {
        AppRun.server.clearRequests();
        Activity live = AppRun.open(dash, R.id.entry_live);
        AppRun.settle(500);
        return (ChannelLiveActivity) live;
    }

    /**
     * Drops the number cells so only names remain: "[1] [World News 24] " becomes "[World News 24]
     * ".
     */
    static String rows(Activity a) {
        return list(a, R.id.channel_rcv).replaceAll("\\[\\d+\\] ", "");
    }

    /**
     * Counts every recorded request line containing part, so repeated loads of one stream add up,
     * e.g. seven GETs of stream 201 for one attempt plus six retries.
     */
    static int count(String part) {
        int n = 0;
        for (String r : AppRun.server.requests()) if (r.contains(part)) n++;
        return n;
    }

    /** The live player is static: each test's own player goes with its application. */
    @After
    public void releasePlayer() {
        // The field is cleared as well as released, so a later test never picks up a released
        // player.
        if (ChannelLiveActivity.player != null) ChannelLiveActivity.player.release();
        ChannelLiveActivity.player = null;
    }

    @Test
    public void liveTvBrowsesPlaysSwitchesAndShowsShortEpg() throws Exception {
        Activity dash = AppRun.toDashboard();
        // The full load is still running when the screen opens: it waits, then lists the channels.
        unnamed.AppState.liveStreamsLoaded = false;
        ChannelLiveActivity live = live(dash);
        assertEquals(View.VISIBLE, live.loadingText.getVisibility());
        unnamed.AppState.liveStreamsLoaded = true;
        AppRun.settle(600);
        assertEquals(View.GONE, live.loadingText.getVisibility());
        row(live, R.id.category_rcv, "Sports").performClick();
        AppRun.settle(300);
        assertEquals("[Sport One] [Sport Two] ", rows(live));
        row(live, R.id.channel_rcv, "Sport One").performClick();
        assertTrue(AppRun.waitFor(() -> requested("GET /demo/demo123/201")));
        assertTrue(AppRun.waitFor(() -> requested("action=get_short_epg&stream_id=201")));
        assertTrue(AppRun.waitFor(() -> AppRun.screen(live).contains("Sports Tonight")));
        // The replacement's bytes are no video: the engine fails, the screen retries 6 times, then shows the error.
        assertTrue(AppRun.waitFor(() -> AppRun.screen(live).contains("Source error")));
        assertNotNull(ChannelLiveActivity.player.getPlayerError());
        // Seven requests: the first attempt plus six retries, all for stream 201.
        assertEquals(7, count("GET /demo/demo123/201"));
        // Channel up is sent as a down and up pair; it moves to the next stream, 202, and hides
        // the error view.
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CHANNEL_UP));
        assertTrue(AppRun.waitFor(() -> requested("GET /demo/demo123/202")));
        assertEquals(View.GONE, live.findViewById(R.id.tv_loading_error).getVisibility());
        // Tapping the player area hides rl_layout_to_hide for full screen, and the unchanged count
        // shows that this does not reload the stream.
        int loads = count("GET /demo/demo123/202");
        live.findViewById(R.id.rl_nst_player_sky_layout).performClick();
        assertEquals(View.GONE, live.findViewById(R.id.rl_layout_to_hide).getVisibility());
        assertEquals(loads, count("GET /demo/demo123/202"));
        // The first back only leaves full screen; the second finishes the activity.
        live.onBackPressed();
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_layout_to_hide).getVisibility());
        assertFalse(live.isFinishing());
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void m3u8FormatPlaysTheLivePathAndSwitchesWithTheButtons() throws Exception {
        AppRun.provision();
        unnamed.AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putString("StreamFormat", ".m3u8").commit();
        ChannelLiveActivity live = live();
        row(live, R.id.channel_rcv, "World News").performClick();
        assertTrue(AppRun.waitFor(() -> requested("GET /live/demo/demo123/101.ts")));
        assertTrue(requested("GET /live/demo/demo123/101.m3u8"));
        live.playerView.findViewById(R.id.next_btn).performClick();
        assertTrue(AppRun.waitFor(() -> requested("GET /live/demo/demo123/102.m3u8")));
        // The log is cleared before the previous button, so the check for 101.m3u8 cannot match
        // the request from the first play.
        AppRun.server.clearRequests();
        live.playerView.findViewById(R.id.exo_prev_btn).performClick();
        assertTrue(AppRun.waitFor(() -> requested("GET /live/demo/demo123/101.m3u8")));
    }

    @Test
    public void loadEachModeFetchesACategorysChannelsOnDemand() throws Exception {
        AppRun.provision();
        // The load-each flag is set before login, so the Sports click is what asks the server for
        // category 2's streams.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_pref", 0).edit().putBoolean("mob_load_each", true).commit();
        Activity dash = AppRun.next(AppRun.loginFromStart("demo", "demo123"));
        Activity live = live(dash);
        row(live, R.id.category_rcv, "Sports").performClick();
        assertTrue(AppRun.waitFor(() -> rows(live).equals("[Sport One] [Sport Two] ")));
        assertTrue(requested("action=get_live_streams&category_id=2"));
    }

    @Test
    public void searchNarrowsCategoriesAndChannels() throws Exception {
        Activity live = live();
        row(live, R.id.category_rcv, "ALL").performClick();
        AppRun.settle(300);
        ((EditText) live.findViewById(R.id.search_view_stream)).setText("cartoon");
        AppRun.settle(300);
        assertEquals("[Cartoon Time] ", rows(live));
        ((EditText) live.findViewById(R.id.search_view_cat)).setText("kid");
        AppRun.settle(300);
        assertEquals("[Kids] [1] ", list(live, R.id.category_rcv));
    }

    @Test
    public void recentAndFavouritesAreListedAndKeptAcrossStarts() throws Exception {
        Activity dash = AppRun.toDashboard();
        Activity live = live(dash);
        row(live, R.id.channel_rcv, "City News").performClick();
        AppRun.settle(200);
        // A long press opens the channel menu; itemAddFav adds the channel, and FAVOURITES then
        // lists only City News.
        row(live, R.id.channel_rcv, "City News").performLongClick();
        AppRun.settle(200);
        AppRun.dialog().findViewById(R.id.itemAddFav).performClick();
        AppRun.settle(200);
        row(live, R.id.category_rcv, "FAVOURITES").performClick();
        AppRun.settle(300);
        assertEquals("[City News] ", rows(live));
        // A fresh live screen from the same dashboard still lists City News under both RECENTLY
        // WATCHED and FAVOURITES.
        Activity again = live(dash);
        row(again, R.id.category_rcv, "RECENTLY WATCHED").performClick();
        AppRun.settle(300);
        assertEquals("[City News] ", rows(again));
        row(again, R.id.category_rcv, "FAVOURITES").performClick();
        AppRun.settle(300);
        assertEquals("[City News] ", rows(again));
        row(again, R.id.channel_rcv, "City News").performLongClick();
        AppRun.settle(200);
        AppRun.dialog().findViewById(R.id.itemRemoveFav).performClick();
        row(again, R.id.category_rcv, "ALL").performClick();
        AppRun.settle(300);
        row(again, R.id.category_rcv, "FAVOURITES").performClick();
        AppRun.settle(300);
        assertEquals("", rows(again));
        // Removing a recently watched channel, and flushing the list, last past leaving the screen and a new start.
        row(again, R.id.category_rcv, "ALL").performClick();
        AppRun.settle(300);
        row(again, R.id.channel_rcv, "World News").performClick();
        AppRun.settle(200);
        row(again, R.id.category_rcv, "RECENTLY WATCHED").performClick();
        AppRun.settle(300);
        row(again, R.id.channel_rcv, "City News").performLongClick();
        AppRun.settle(200);
        // delete_record is clicked by its string text in the menu dialog; it removes City News
        // from the recent list and leaves World News 24.
        MoviesTest.clickText(AppRun.dialog().getWindow().getDecorView(), again.getString(R.string.delete_record));
        assertEquals("[World News 24] ", rows(again));
        Activity third = live(dash);
        row(third, R.id.category_rcv, "RECENTLY WATCHED").performClick();
        AppRun.settle(300);
        assertEquals("[World News 24] ", rows(third));
        // A long press on the RECENTLY WATCHED category itself offers flush_all_records, which
        // empties the list.
        row(third, R.id.category_rcv, "RECENTLY WATCHED").performLongClick();
        AppRun.settle(200);
        MoviesTest.clickText(AppRun.dialog().getWindow().getDecorView(), third.getString(R.string.flush_all_records));
        assertEquals("", rows(third));
        // launch followed by two next calls starts the app anew, and the flushed list stays empty
        // there too.
        Activity restarted = live(AppRun.next(AppRun.next(AppRun.launch())));
        row(restarted, R.id.category_rcv, "RECENTLY WATCHED").performClick();
        AppRun.settle(300);
        assertEquals("", rows(restarted));
    }

    @Test
    public void onATvBoxOkOnThePlayingChannelOpensFullScreenAndDpadDownPlaysTheNext() throws Exception {
        // The leanback feature marks the device as a TV box. The first click plays World News with
        // the lists still shown; a second click on the channel already playing hides them for full
        // screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.leanback", true);
        ChannelLiveActivity live = live();
        row(live, R.id.category_rcv, "ALL").performClick();
        AppRun.settle(300);
        row(live, R.id.channel_rcv, "World News").performClick();
        AppRun.settle(200);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_layout_to_hide).getVisibility());
        row(live, R.id.channel_rcv, "World News").performClick();
        assertEquals(View.GONE, live.findViewById(R.id.rl_layout_to_hide).getVisibility());
        // With the controller hidden and the log cleared, DPAD_DOWN must request the next stream,
        // 102.
        live.playerView.hideController();
        AppRun.server.clearRequests();
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(AppRun.waitFor(() -> requested("GET /demo/demo123/102")));
    }

    @Test
    public void catchUpPlaysAPastProgrammeFromItsTimeshiftUrl() throws Exception {
        Activity dash = AppRun.toDashboard();
        Activity cu = AppRun.open(dash, R.id.entry_catchup);
        AppRun.settle(500);
        // After the fixed ALL, FAVOURITES and RECENTLY WATCHED entries come only News and Sports,
        // each with a count of 2; ALL then holds World News 24 and Sport One.
        assertEquals("[ALL] [FAVOURITES] [RECENTLY WATCHED] [News] [2] [Sports] [2] ", list(cu, R.id.cats_rcv));
        row(cu, R.id.cats_rcv, "ALL").performClick();
        AppRun.settle(300);
        assertEquals("[1] [World News 24] [2] [Sport One] ", list(cu, R.id.streams_rcv));
        AppRun.server.clearRequests();
        row(cu, R.id.streams_rcv, "World News").performClick();
        assertTrue(AppRun.waitFor(() -> requested("action=get_simple_data_table&stream_id=101")));
        assertTrue(AppRun.waitFor(() -> list(cu, R.id.streamsDetailsRecycler).contains("Morning Briefing")));
        row(cu, R.id.streamsDetailsRecycler, "Morning Briefing").performClick();
        Activity video = AppRun.next(cu);
        String url = video.getIntent().getStringExtra("url");
        // The url extra must follow the timeshift layout: the credentials, a fixed numeric
        // segment, a start stamp of digits, then stream 101 with .m3u8. The player must then
        // request that same path.
        assertTrue(url, url.matches(".*/timeshift/demo/demo123/60/\\d{4}-\\d\\d-\\d\\d:\\d\\d-\\d\\d/101\\.m3u8"));
        assertTrue(AppRun.screen(video).contains("Morning Briefing"));
        assertTrue(AppRun.waitFor(() -> requested("GET " + url.substring(url.indexOf("/timeshift/")))));
        video.findViewById(R.id.video_view_back).performClick();
        assertTrue(video.isFinishing());
    }

    /**
     * Long press on World News, pick itemRecording and confirm. The same steps start a recording
     * and, while one is running, stop it.
     */
    static void recordEntry(Activity live) throws Exception {
        row(live, R.id.channel_rcv, "World News").performLongClick();
        AppRun.settle(200);
        AppRun.dialog().findViewById(R.id.itemRecording).performClick();
        AppRun.settle(200);
        ((AlertDialog) AppRun.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(200);
    }

    @Test
    public void recordingFromTheChannelMenuIsWrittenStoppedAndListedInDownloads() throws Exception {
        Activity dash = AppRun.toDashboard();
        Activity live = live(dash);
        recordEntry(live);
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its start command is run by hand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(start);
        ServiceController<RecordService> rc = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        RecordService service = rc.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The recording thread ends after reading the served stream, and outputFile then holds the
        // full 1280 KiB, 1,310,720 bytes.
        assertTrue(AppRun.waitFor(() -> !service.recordingThread.isAlive()));
        assertTrue(requested("GET /demo/demo123/101"));
        File file = service.outputFile;
        assertEquals(1280 * 1024, file.length());
        // while it runs, the same entry stops it
        recordEntry(live);
        // The second entry sends a stop for RecordService. Destroying the controller then runs the
        // service's teardown, after which the recorded file must still exist.
        assertEquals(RecordService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        rc.destroy();
        assertTrue(file.exists());
        // The recording is listed with the downloaded movies, labelled 1.3 MB like a movie
        // download, and clicking it starts the player with the file path as url.
        Activity dm = EpgDownloadsTest.downloadedMovies(dash);
        assertEquals("[" + file.getName() + "] [1.3 MB] ", EpgDownloadsTest.list(dm, R.id.rv_downloaded));
        EpgDownloadsTest.row(dm, R.id.rv_downloaded, 0).performClick();
        assertEquals(file.getPath(), shadowOf(dm).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * The label is wrapped in brackets so that only a whole text part matches, not one that merely
     * contains it.
     */
    static View subRow(View popup, String label) {
        ViewGroup items = popup.findViewById(R.id.settings_sub_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (AppRun.texts(items.getChildAt(i)).contains("[" + label + "]")) return items.getChildAt(i);
        }
        return null;
    }

    @Test
    public void playerSettingsSpeedDecoderAndAudioSyncPerChannel() throws Exception {
        ChannelLiveActivity live = live();
        row(live, R.id.channel_rcv, "World News").performClick();
        AppRun.settle(200);
        live.playerView.findViewById(R.id.exo_settings).performClick();
        View popup = live.settingsPopupView;
        popup.findViewById(R.id.settings_item_speed).performClick();
        subRow(popup, "1.5x").performClick();
        // The speed applies to the static player at once, and the popup shows the new value.
        assertEquals(1.5f, ChannelLiveActivity.player.getPlaybackParameters().speed, 0f);
        assertEquals("1.5x", ((TextView) popup.findViewById(R.id.settings_speed_value)).getText().toString());
        popup.findViewById(R.id.settings_item_decoder).performClick();
        subRow(popup, "Software preferred").performClick();
        assertEquals("software", unnamed.AppPreferences.getInstance(live).getDecoderMode());
        // One click on aspect_ratio sets zoom, both on the view and in playbackSettings.
        live.playerView.findViewById(R.id.aspect_ratio).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, live.playerView.getResizeMode());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, live.playbackSettings.resizeMode);
        // Audio sync: one key step right is +500 ms, kept for this channel only.
        live.playerView.findViewById(R.id.exo_audio_sync).performClick();
        SeekBar bar = live.audioSyncOverlay.findViewById(R.id.audio_sync_seekbar);
        // One DPAD_RIGHT step is 500 ms; audioSyncState holds the same value in microseconds, 500
        // × 1000 = 500000.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(500L, live.audioDelayMs);
        assertEquals(500000L, live.audioSyncState.delayUs);
        live.audioSyncOverlay.performClick();
        assertEquals(View.GONE, live.audioSyncOverlay.getVisibility());
        // Switching to City News keeps the 1.5x speed but resets the delay to 0; returning to
        // World News restores its 500000 µs.
        row(live, R.id.channel_rcv, "City News").performClick();
        AppRun.settle(200);
        assertEquals(1.5f, ChannelLiveActivity.player.getPlaybackParameters().speed, 0f);
        assertEquals(0L, live.audioSyncState.delayUs);
        row(live, R.id.channel_rcv, "World News").performClick();
        AppRun.settle(200);
        assertEquals(500000L, live.audioSyncState.delayUs);
        // The next-channel button keeps each channel's own delay too.
        live.nextButton.performClick();
        AppRun.settle(200);
        assertEquals(0L, live.audioSyncState.delayUs);
        live.prevButton.performClick();
        AppRun.settle(200);
        assertEquals(500000L, live.audioSyncState.delayUs);
    }

    @Test
    public void pictureInPictureWatchdogAndVpnBlock() throws Exception {
        // With the picture_in_picture feature declared, btn_pip puts the activity into that mode.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        ChannelLiveActivity live = live();
        row(live, R.id.channel_rcv, "World News").performClick();
        AppRun.settle(200);
        live.playerView.findViewById(R.id.btn_pip).performClick();
        assertTrue(live.isInPictureInPictureMode());
        ConnectivityManager cm = live.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be put back. A null active network plus a
        // connectivity broadcast brings up noInternetDialog, and restoring the network closes it
        // within 1.5 seconds.
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.settle(100);
        assertTrue(live.noInternetDialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(up);
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.settle(1500);
        assertFalse(live.noInternetDialog.isShowing());
        // Marking the active network as a VPN makes the next channel click show vpnDialog instead
        // of loading, so no short EPG request is made; btnCloseApp then finishes the activity.
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
        AppRun.server.clearRequests();
        row(live, R.id.channel_rcv, "City News").performClick();
        AppRun.settle(300);
        assertTrue(live.vpnDialog.isShowing());
        assertFalse(requested("get_short_epg"));
        live.vpnDialog.findViewById(R.id.btnCloseApp).performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void reportingAChannelAsksForAReason() throws Exception {
        ChannelLiveActivity live = live();
        row(live, R.id.channel_rcv, "City News").performLongClick();
        AppRun.settle(200);
        AppRun.dialog().findViewById(R.id.itemFeedback).performClick();
        Dialog form = live.feedbackDialog;
        assertEquals("City News", ((TextView) form.findViewById(R.id.dialog_title)).getText().toString());
        // Submitting without a reason only shows report_select_reason and keeps the form open.
        form.findViewById(R.id.btn_yes).performClick();
        assertEquals(live.getString(R.string.report_select_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        form.findViewById(R.id.txtReason).performClick();
        assertTrue(live.reasonDialog.isShowing());
        // The reasons are the children of the first view in the dialog's content. Index 4, the
        // fifth, is Other, which reveals edtQuery; the next submit closes the form with
        // report_thanks.
        ViewGroup reasons = (ViewGroup) ((ViewGroup) live.reasonDialog.findViewById(android.R.id.content)).getChildAt(0);
        reasons.getChildAt(4).performClick();
        assertFalse(live.reasonDialog.isShowing());
        assertEquals("Other", ((TextView) form.findViewById(R.id.txtReason)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.edtQuery).getVisibility());
        form.findViewById(R.id.btn_yes).performClick();
        assertFalse(form.isShowing());
        assertEquals(live.getString(R.string.report_thanks), ShadowToast.getTextOfLatestToast());
    }
}
