/*
 * Drives the app's EPG, XMLTV source and download screens end to end under Robolectric, against
 * the stub server reached through AppRun's static server field. Checks rest on the text drawn in
 * lists and on the request lines the server recorded. Each test starts from dashboard, which
 * provisions, logs in and loads the content. Screen helpers then open activities by their entry
 * ids, and row, count and list force RecyclerView layout so rows can be read or clicked. Download
 * tests share the static downloadsScreen set by downloadMovie and the per-test hold sockets, which
 * the @After method always closes so the server's workers are free for the next test.
 */
package com.valvanor.player;

import static com.valvanor.player.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.valvanor.player.Activities.ChannelLiveActivity;
import com.valvanor.player.Activities.VideoViewActivity;
import com.valvanor.player.GetterSetter.EpgSource;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.DownloadedVideoFragment;
import unnamed.EpgSourceManager;

/** EPG screen, external XMLTV sources with channel assignment, and downloads (issues 10 and 11). */
@RunWith(RobolectricTestRunner.class)
public class EpgDownloadsTest {

    /**
     * Measures and lays out the list at exactly 1080 by 4000 pixels before the lookup, because a
     * RecyclerView binds view holders only during layout; without this step
     * findViewHolderForAdapterPosition finds nothing. OR-ing the size with EXACTLY builds the
     * measure spec directly, since the mode sits in the spec's top bits. A position whose row
     * falls outside the 4000-pixel window also yields null.
     */
    static View row(Activity a, int rvId, int pos) {
        RecyclerView rv = a.findViewById(rvId);
        rv.measure(1080 | View.MeasureSpec.EXACTLY, 4000 | View.MeasureSpec.EXACTLY);
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    /**
     * Reports 0 while no adapter is attached, so waiting for a count above 0 also covers the time
     * before the screen sets its adapter.
     */
    static int count(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * Joins AppRun.texts of every row in adapter order, laying the list out again for each row. As
     * the assertions show, each text part comes out bracketed with a trailing space, e.g. "[1]
     * [City News] ".
     */
    static String list(Activity a, int rvId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(a, rvId); i++) sb.append(texts(row(a, rvId, i)));
        return sb.toString();
    }

    /** The dashboard after a first load with or without the provider's TV guide. */
    static Activity dashboard(boolean epg) throws Exception {
        // The cb_epg box in the loading dialog decides whether the provider's guide is loaded with
        // the rest. The dashboard is whichever activity follows the splash once btnLoad is
        // clicked.
        provision();
        Activity splash = loginFromStart("demo", "demo123");
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btnLoad) != null);
        ((CheckBox) dialog().findViewById(R.id.cb_epg)).setChecked(epg);
        dialog().findViewById(R.id.btnLoad).performClick();
        Activity dash = next(splash);
        settle(500);
        return dash;
    }

    /** Opens the EPG screen and the guide of the channel at the position of the first category's list. */
    static Activity guide(Activity dash, int channel) throws Exception {
        // The channel argument is an adapter position in the list, not a stream id. The guide is
        // read only after the pb_loader spinner stops being visible, so callers can inspect
        // streamsDetailsRecycler right away.
        Activity epg = open(dash, R.id.entry_epg);
        waitFor(() -> count(epg, R.id.streams_rcv) > 0);
        row(epg, R.id.streams_rcv, channel).performClick();
        waitFor(() -> epg.findViewById(R.id.pb_loader).getVisibility() != View.VISIBLE);
        settle(300);
        return epg;
    }

    static Activity sourcesScreen(Activity dash) throws Exception {
        // Goes through the settings screen to its EPG sources row, the only route these tests use
        // to reach the sources list.
        return open(open(dash, R.id.entry_settings), R.id.row_epg_sources);
    }

    static Dialog sourceDialog(Activity sources, String name, String url) throws Exception {
        // Item 0 of the add menu is the URL form; the file import test uses item 1. The dialog is
        // returned even when bt_update refuses the input, so callers can check field errors or
        // dismiss it.
        sources.findViewById(R.id.btnAddNew).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle(100);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_source_name)).setText(name);
        ((EditText) d.findViewById(R.id.et_epg_url)).setText(url);
        d.findViewById(R.id.bt_update).performClick();
        settle(100);
        return d;
    }

    static void has(String text, String part) {
        // The whole text is the failure message, so a failed check shows what the screen actually
        // held.
        assertTrue(text, text.contains(part));
    }

    static android.content.SharedPreferences assignments(Activity a) {
        // Assignments are kept per stream id, as epg_<id>_source holding the source name and
        // epg_<id>_channel holding the XMLTV channel id. Stream 101 is World News 24, the first
        // channel, in these tests.
        return a.getSharedPreferences("EPG_ASSIGNMENTS", 0);
    }

    static String xmltv() {
        // The stub server's XMLTV endpoint with the demo credentials; the sources list must echo
        // this same URL in its rows.
        return server.baseUrl() + "/xmltv.php?username=demo&password=demo123";
    }

    /**
     * With the provider guide loaded, channel 0 shows its programmes with the current one marked
     * NOW. Typing into the search field then narrows the channel list to the one matching name,
     * numbered from 1.
     */
    @Test
    public void epgScreenShowsChannelProgrammesFromProviderGuide() throws Exception {
        Activity epg = guide(dashboard(true), 0);
        assertEquals("[1] [World News 24] [2] [City News] ", list(epg, R.id.streams_rcv));
        String guide = list(epg, R.id.streamsDetailsRecycler);
        has(guide, "[NOW] [News at the Hour] [The latest news.] ");
        has(guide, "[Business Today]");
        ((EditText) epg.findViewById(R.id.search_view_streams)).setText("city");
        settle(200);
        assertEquals("[1] [City News] ", list(epg, R.id.streams_rcv));
    }

    @Test
    public void guideRulesWithoutProviderGuideLoadEachAndUnassignedChannels() throws Exception {
        // load-each from the login: the category's channels and the channel's table come from the server
        provision();
        // The load-each flag is written before login so that categories and guides are fetched on
        // demand; it is switched off again below so the later guide screens use the full load.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_pref", 0).edit().putBoolean("mob_load_each", true).commit();
        Activity dash = next(loginFromStart("demo", "demo123"));
        // Requests are cleared after login so the two checks below see only what opening position
        // 1 sent: category 1's streams and the table for stream 102.
        server.clearRequests();
        Activity each = guide(dash, 1);
        has(server.requests().toString(), "action=get_live_streams&category_id=1");
        has(server.requests().toString(), "action=get_simple_data_table&stream_id=102");
        waitFor(() -> count(each, R.id.streamsDetailsRecycler) > 0);
        has(list(each, R.id.streamsDetailsRecycler), "[City Desk]");
        dash.getSharedPreferences("config_pref", 0).edit().putBoolean("mob_load_each", false).commit();
        // without the provider's XMLTV the guide is empty
        Activity epg = guide(dash, 0);
        assertEquals(0, count(epg, R.id.streamsDetailsRecycler));
        assertEquals(View.VISIBLE, epg.findViewById(R.id.tv_no_record_found).getVisibility());
        // once a source exists, a channel without an assignment shows no guide
        sourceDialog(sourcesScreen(dash), "Stub", xmltv());
        waitFor(() -> EpgSourceManager.getInstance(dash).getSources().size() == 1);
        Activity unassigned = guide(dash, 0);
        assertEquals(0, count(unassigned, R.id.streamsDetailsRecycler));
        assertEquals(View.VISIBLE, unassigned.findViewById(R.id.tv_no_record_found).getVisibility());
        // an assigned channel the source has nothing for offers a reload only when the source is a day old
        assignments(dash).edit().putString("epg_101_source", "Stub").putString("epg_101_channel", "none.stub").commit();
        assertEquals(View.GONE, guide(dash, 0).findViewById(R.id.btn_reload_epg).getVisibility());
        EpgSourceManager store = EpgSourceManager.getInstance(dash);
        ArrayList<EpgSource> list = store.getSources();
        // Back-dating lastUpdated and saving the list makes the source older than a day, the case
        // in which the next guide screen shows btn_reload_epg.
        list.get(0).setLastUpdated("01/01/2020 00:00");
        store.saveSources(list);
        Activity stale = guide(dash, 0);
        assertTrue(waitFor(() -> stale.findViewById(R.id.btn_reload_epg).getVisibility() == View.VISIBLE));
    }

    /**
     * A source added by URL is downloaded at once, as the recorded GET shows, and listed with its
     * name, URL and update stamp. Assigning it to World News 24 replaces the provider's programmes
     * both on the live screen and in the guide.
     */
    @Test
    public void urlSourceAssignedToLiveChannelFeedsGuide() throws Exception {
        Activity dash = dashboard(false);
        Activity sources = sourcesScreen(dash);
        sourceDialog(sources, "Stub", xmltv());
        waitFor(() -> count(sources, R.id.rvEpgSources) > 0);
        assertTrue(list(sources, R.id.rvEpgSources).startsWith("[Stub] [" + xmltv() + "] [Updated "));
        assertTrue(server.requests().contains("GET /xmltv.php?username=demo&password=demo123"));
        // live screen: long press World News 24 → Assign EPG → Stub → City News
        Activity live = open(dash, R.id.entry_live);
        waitFor(() -> count(live, R.id.channel_rcv) > 0);
        row(live, R.id.channel_rcv, 0).performLongClick();
        dialog().findViewById(R.id.itemAssignEpg).performClick();
        // Item 1 of the assign menu is the Stub source, as the stored assignment confirms. The
        // channel picker counts as filled once its list holds four entries, and position 1 reads
        // City News (2).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 4);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("City News (2)", pick.getListView().getItemAtPosition(1));
        shadowOf(pick).clickOnItem(1);
        assertEquals("citynews.stub", assignments(dash).getString("epg_101_channel", null));
        assertEquals("Stub", assignments(dash).getString("epg_101_source", null));
        row(live, R.id.channel_rcv, 0).performClick();
        TextView now = ((ChannelLiveActivity) live).epgProgram1;
        waitFor(() -> now.getText().length() > 0);
        // The now-playing line may hold either stub programme, so it is checked as a substring of
        // both titles joined; the screen text is added to the message to explain a failure.
        assertTrue(now.getText() + " " + screen(live), "City DeskTown Hall Live".contains(now.getText()));
        Activity epg = guide(dash, 0);
        waitFor(() -> count(epg, R.id.streamsDetailsRecycler) > 0);
        String guide = list(epg, R.id.streamsDetailsRecycler);
        has(guide, "[City Desk] [Local stories.] ");
        assertFalse(guide, guide.contains("News at the Hour"));
    }

    @Test
    public void sourcesAreEditedRefreshedRemovedImportedAndChecked() throws Exception {
        Activity dash = dashboard(false);
        Activity sources = sourcesScreen(dash);
        EpgSourceManager store = EpgSourceManager.getInstance(dash);
        // refused: bad URL, server error
        Dialog bad = sourceDialog(sources, "Bad", "ftp://x");
        assertNotNull(((EditText) bad.findViewById(R.id.et_epg_url)).getError());
        Dialog missing = sourceDialog(sources, "Missing", server.baseUrl() + "/nothing.xml");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        has(ShadowToast.getTextOfLatestToast(), "404");
        assertTrue(store.getSources().isEmpty());
        missing.dismiss();
        sourceDialog(sources, "Stub", xmltv());
        waitFor(() -> count(sources, R.id.rvEpgSources) == 1);
        // The name check ignores case: stub collides with the existing Stub and sets an error on
        // the name field.
        Dialog twin = sourceDialog(sources, "stub", xmltv());
        assertNotNull(((EditText) twin.findViewById(R.id.et_source_name)).getError());
        twin.dismiss();
        // edit: rename
        row(sources, R.id.rvEpgSources, 0).findViewById(R.id.btn_source_edit).performClick();
        Dialog edit = dialog();
        ((EditText) edit.findViewById(R.id.et_source_name)).setText("Guide");
        edit.findViewById(R.id.bt_update).performClick();
        waitFor(() -> list(sources, R.id.rvEpgSources).startsWith("[Guide]"));
        assertEquals(1, count(sources, R.id.rvEpgSources));
        // After the rename the stored source still has a non-empty downloaded file under its key.
        assertTrue(store.getEpgFile(store.getSources().get(0).getKey()).length() > 0);
        // refresh downloads it again
        server.clearRequests();
        row(sources, R.id.rvEpgSources, 0).findViewById(R.id.btn_source_refresh).performClick();
        // Exactly one request follows the refresh click: the same XMLTV GET that was sent when the
        // source was added.
        waitFor(() -> server.requests().size() == 1);
        assertEquals("GET /xmltv.php?username=demo&password=demo123", server.requests().get(0));
        // delete asks, then forgets the source and its assignments
        assignments(dash).edit().putString("epg_101_source", "Guide").putString("epg_101_channel", "x").commit();
        row(sources, R.id.rvEpgSources, 0).findViewById(R.id.btn_source_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(200);
        assertTrue(store.getSources().isEmpty());
        assertTrue(assignments(dash).getAll().isEmpty());
        assertEquals(View.VISIBLE, sources.findViewById(R.id.emptyState).getVisibility());
        // from a file
        File xml = new File(dash.getCacheDir(), "guide.xml");
        Files.write(xml.toPath(), ("<?xml version=\"1.0\"?><tv><channel id=\"a.b\"><display-name>Alpha</display-name></channel>"
                + "<programme start=\"20260101000000 +0000\" stop=\"20260101010000 +0000\" channel=\"a.b\"><title>Alpha One</title></programme></tv>").getBytes());
        sources.findViewById(R.id.btnAddNew).performClick();
        // Item 1 of the add menu imports a file: a name prompt comes first, then a content picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("Local");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        ShadowActivity.IntentForResult picker;
        // Other activities may have been started from this screen earlier, so started intents are
        // skipped until the ACTION_GET_CONTENT one; answering it hands over the file's Uri.
        do picker = shadowOf(sources).getNextStartedActivityForResult(); while (!Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction()));
        shadowOf(sources).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xml)));
        waitFor(() -> count(sources, R.id.rvEpgSources) == 1);
        assertTrue(list(sources, R.id.rvEpgSources).startsWith("[Local]"));
        // Imported channels are looked up by source name, and the display name from the file comes
        // back as the text.
        assertEquals("Alpha", store.getChannels("Local").get(0).getDisplayText());
    }

    /** The movie downloads screen the details page opens once a download is queued. */
    static Activity downloadsScreen;

    /** Downloads the first movie from its details page; with hold, the server's four workers first wait on unfinished requests. */
    static File downloadMovie(Activity dash, Socket[] hold) throws Exception {
        Activity movies = open(dash, R.id.entry_movies);
        waitFor(() -> count(movies, R.id.channel_rcv) > 0);
        row(movies, R.id.channel_rcv, 0).performClick();
        Activity detail = next(movies);
        settle(300);
        detail.findViewById(R.id.tv_download).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.btn_yes) != null);
        // Each socket sends a request line without the blank line that ends an HTTP header, so a
        // server worker keeps waiting on it. With every worker busy, the movie request has to
        // queue until the sockets close.
        for (int i = 0; hold != null && i < hold.length; i++) {
            hold[i] = new Socket("127.0.0.1", java.net.URI.create(server.baseUrl()).getPort());
            hold[i].getOutputStream().write("GET / HTTP/1.1\r\n".getBytes());
        }
        // The confirm click waits until every held socket occupies a worker; otherwise the
        // download could be served before the hold takes effect.
        if (hold != null) assertTrue(waitFor(() -> server.busyWorkers() == hold.length));
        dialog().findViewById(R.id.btn_yes).performClick();
        downloadsScreen = next(detail);
        // The returned path is computed from the download folder, not read from the app, and the
        // file may not exist yet when this returns.
        return new File(DownloadedVideoFragment.downloadFolder(dash), "Movies/Fast Roads.mp4");
    }

    static Activity downloadedMovies(Activity dash) throws Exception {
        // Page 1 of the pager is the finished-downloads list.
        Activity dm = open(open(dash, R.id.entry_downloads), R.id.cdMovies);
        ((ViewPager) dm.findViewById(R.id.pager)).setCurrentItem(1);
        settle(500);
        return dm;
    }

    /**
     * The file is complete at 1280 KiB, 1,310,720 bytes. The byte at offset 70000 must be the low
     * byte of stream id plus offset: (1001 + 70000) & 0xff = 71001 mod 256 = 89.
     */
    @Test
    public void movieDownloadWritesServedBytesAndIsListed() throws Exception {
        Activity dash = dashboard(false);
        File file = downloadMovie(dash, null);
        waitFor(() -> file.length() == 1280 * 1024);
        assertTrue(server.requests().contains("GET /movie/demo/demo123/1001.mp4"));
        assertEquals((byte) ((1001 + 70000) & 0xff), Files.readAllBytes(file.toPath())[70000]);
        // a small file and an unfinished one are not listed
        Files.write(new File(file.getParentFile(), "tiny.mp4").toPath(), new byte[1000]);
        Files.write(new File(file.getParentFile(), "x.download.mp4").toPath(), new byte[2 << 20]);
        Activity dm = downloadedMovies(dash);
        assertEquals("[Fast Roads.mp4] [1.3 MB] ", list(dm, R.id.rv_downloaded));
    }

    /** The sockets that hold the server's workers; closed whatever happens, so a failing test leaves the server to the next. */
    final Socket[] hold = new Socket[4];

    @After
    public void releaseServer() throws Exception {
        // Null entries are skipped because tests that download without holding never fill the
        // array.
        for (Socket s : hold) if (s != null) s.close();
    }

    /**
     * With every worker held, the running download sits at 0 B and is paused before any bytes
     * arrive. The sockets close only after the pause, so the paused file stays short of 1280 KiB.
     * Resuming finishes it, the row leaves the running list and tv_empty shows.
     */
    @Test
    public void runningDownloadIsPausedAndResumed() throws Exception {
        Activity dash = dashboard(false);
        File file = downloadMovie(dash, hold);
        Activity dm = downloadsScreen;
        assertTrue(waitFor(() -> list(dm, R.id.rv_downloading).startsWith("[Fast Roads.mp4] [0 B  ] [Pause] [Cancel]")));
        // tv_count shows the number of running downloads, here the one queued movie.
        assertEquals("1", ((TextView) dm.findViewById(R.id.tv_count)).getText().toString());
        row(dm, R.id.rv_downloading, 0).findViewById(R.id.btn_pause_resume).performClick();
        for (Socket s : hold) s.close();
        assertTrue(waitFor(() -> list(dm, R.id.rv_downloading).contains("Paused")));
        assertTrue(file.length() < 1280 * 1024);
        row(dm, R.id.rv_downloading, 0).findViewById(R.id.btn_pause_resume).performClick();
        assertTrue(waitFor(() -> file.length() == 1280 * 1024 && count(dm, R.id.rv_downloading) == 0));
        assertEquals(View.VISIBLE, dm.findViewById(R.id.tv_empty).getVisibility());
    }

    /**
     * The cancel happens while the request is still queued at the server. Once the workers are
     * freed the request is served anyway, yet a second later the file must be absent and nothing
     * listed as downloaded.
     */
    @Test
    public void runningDownloadIsCancelled() throws Exception {
        Activity dash = dashboard(false);
        File file = downloadMovie(dash, hold);
        Activity dm = downloadsScreen;
        assertTrue(waitFor(() -> count(dm, R.id.rv_downloading) == 1));
        row(dm, R.id.rv_downloading, 0).findViewById(R.id.btn_cancel).performClick();
        for (Socket s : hold) s.close();
        assertTrue(waitFor(() -> count(dm, R.id.rv_downloading) == 0));
        assertEquals("0", ((TextView) dm.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(waitFor(() -> server.requests().contains("GET /movie/demo/demo123/1001.mp4")));
        settle(1000);
        assertFalse(file.exists());
        assertEquals(0, count(downloadedMovies(dash), R.id.rv_downloaded));
    }

    @Test
    public void downloadToChosenFolderPlaysOrIsDeleted() throws Exception {
        Activity dash = dashboard(false);
        open(dash, R.id.entry_downloads).findViewById(R.id.itemChoosePath).performClick();
        File folder = new File(dash.getCacheDir(), "mine");
        ((EditText) dialog().findViewById(R.id.et_custom_path)).setText(folder.getPath());
        dialog().findViewById(R.id.btn_custom_save).performClick();
        // The custom folder is saved in LPTV_PREF under the key path, and the next download must
        // land beneath it.
        assertEquals(folder.getPath(), dash.getSharedPreferences("LPTV_PREF", 0).getString("path", null));
        File file = downloadMovie(dash, null);
        assertTrue(file.getPath(), file.getPath().startsWith(folder.getPath()));
        assertTrue(waitFor(() -> file.length() == 1280 * 1024));
        Activity dm = downloadedMovies(dash);
        row(dm, R.id.rv_downloaded, 0).performClick();
        Intent play = shadowOf(dm).getNextStartedActivity();
        assertEquals(file.getPath(), play.getStringExtra("url"));
        // The player opens the file: the served bytes are no video, so only a format error follows.
        VideoViewActivity video = (VideoViewActivity) open(play);
        assertTrue(waitFor(() -> video.player.getPlayerError() != null));
        assertEquals("ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED", video.player.getPlayerError().getErrorCodeName());
        // A long press asks for confirmation; the positive button deletes the file, empties the
        // list and makes tv_empty visible.
        row(dm, R.id.rv_downloaded, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(200);
        assertFalse(file.exists());
        assertEquals(0, count(dm, R.id.rv_downloaded));
        assertEquals(View.VISIBLE, dm.findViewById(R.id.tv_empty).getVisibility());
    }

    /**
     * An episode downloads into Series/<series>/Season <n> under the download folder. The wait
     * needs exactly one file there at full length, and the request is checked only up to the dot
     * before its extension.
     */
    @Test
    public void episodeDownloadFromSeriesScreen() throws Exception {
        Activity dash = dashboard(false);
        Activity series = open(dash, R.id.entry_series);
        waitFor(() -> count(series, R.id.channel_rcv) > 0);
        row(series, R.id.channel_rcv, 0).performClick();
        Activity season = next(series);
        waitFor(() -> count(season, R.id.channel_rcv) > 0);
        row(season, R.id.channel_rcv, 0).performLongClick();
        dialog().findViewById(R.id.itemDownload).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.btn_yes) != null);
        dialog().findViewById(R.id.btn_yes).performClick();
        File folder = new File(DownloadedVideoFragment.downloadFolder(dash), "Series/Harbor Lights/Season 1");
        assertTrue(waitFor(() -> folder.list() != null && folder.list().length == 1 && folder.listFiles()[0].length() == 1280 * 1024));
        has(server.requests().toString(), "GET /series/demo/demo123/50111.");
        // Page 1 of the series downloads tab lists the finished episode under its series name.
        Activity ds = open(open(dash, R.id.entry_downloads), R.id.cdSeries);
        ((ViewPager) ds.findViewById(R.id.pager)).setCurrentItem(1);
        settle(500);
        has(screen(ds), "Harbor Lights");
    }
}
