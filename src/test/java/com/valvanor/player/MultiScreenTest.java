/*
 * Tests the multi-screen feature from the dashboard, where a picker dialog chooses one of six
 * layout activities. Each layout has up to four panes, filled from a live-channel dialog and
 * played by their own ExoPlayer. openLayout rebuilds the chosen layout from the intent the picker
 * started, fill and pick drive the pane click and the channel dialog, and player and released
 * inspect each pane's view and release state. CARDS and LAYOUTS are parallel arrays, so index i
 * means the same layout in both. The @After hook resets the static TV flag that the D-pad test
 * turns on.
 */
package com.valvanor.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valvanor.player.Activities.MultiScreenActivity;
import com.valvanor.player.Activities.MultiScreenFiveActivity;
import com.valvanor.player.Activities.MultiScreenFourActivity;
import com.valvanor.player.Activities.MultiScreenOneActivity;
import com.valvanor.player.Activities.MultiScreenThreeActivity;
import com.valvanor.player.Activities.MultiScreenTwoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppPrefs;
import unnamed.AppPreferences;
import unnamed.AppState;

/** Issue 14: dashboard → Multi-screen: layout picker, filling slots, sound, slot menu, release and D-pad. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenTest {

    /**
     * Picker card ids in the same order as LAYOUTS. openLayout and the picker test use one index
     * for both arrays.
     */
    private static final int[] CARDS = {R.id.deafult, R.id.screen1, R.id.screen2, R.id.screen3, R.id.screen4, R.id.screen5};
    private static final Class<?>[] LAYOUTS = {MultiScreenActivity.class, MultiScreenOneActivity.class, MultiScreenTwoActivity.class,
            MultiScreenThreeActivity.class, MultiScreenFourActivity.class, MultiScreenFiveActivity.class};

    @After
    public void notTv() {
        // isTv is static and outlives a test, so it is reset after each one.
        AppState.isTv = false;
    }

    /** Job 1: the dashboard entry shows the picker; every card opens its layout without a picker; cancel and Back close it. */
    @Test
    public void pickerOpensChosenLayoutAndCancelAndBackCloseIt() throws Exception {
        Activity dash = AppRun.toDashboard();
        // For each card, the picker starts that layout, finishes the chooser activity and closes.
        // Opening the started layout creates no new picker: dialog() still returns the same, now
        // closed, one.
        for (int i = 0; i < CARDS.length; i++) {
            Activity multi = AppRun.open(dash, R.id.entry_multiscreen);
            Dialog picker = AppRun.dialog();
            assertTrue(picker.isShowing());
            picker.findViewById(CARDS[i]).performClick();
            Intent started = shadowOf(multi).getNextStartedActivity();
            assertEquals(LAYOUTS[i].getName(), started.getComponent().getClassName());
            assertTrue(multi.isFinishing());
            assertFalse(picker.isShowing());
            AppRun.open(started);
            assertSame(picker, AppRun.dialog());
        }
        Activity multi = AppRun.open(dash, R.id.entry_multiscreen);
        // Cancel closes the picker but leaves the chooser activity running. Back, below, also
        // finishes it.
        AppRun.dialog().findViewById(R.id.img_cancel).performClick();
        assertFalse(AppRun.dialog().isShowing());
        assertFalse(multi.isFinishing());

        multi = AppRun.open(dash, R.id.entry_multiscreen);
        Dialog picker = AppRun.dialog();
        // Both key-down and key-up are sent because a dialog acts on Back at key-up.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(picker.isShowing());
        assertTrue(multi.isFinishing());
    }

    /** Job 2: an empty slot asks the provider for its live channels and plays the picked one with the live screen's URL. */
    @Test
    public void emptySlotPlaysPickedChannelWithLiveUrl() throws Exception {
        Activity dash = AppRun.toDashboard();
        // StreamFormat sets the extension of the live URL, so channel index 2 is expected at
        // /live/user/password/201.m3u8.
        AppPreferences.getInstance(dash).prefs.edit().putString("StreamFormat", ".m3u8").commit();
        MultiScreenActivity multi = (MultiScreenActivity) openLayout(dash, 0).get();
        // Clearing first makes get(0) the channel-list request that the pane click sends.
        AppRun.server.clearRequests();
        SimpleExoPlayer player = fill(multi.app_video_box1_1, 2);
        assertTrue(AppRun.server.requests().get(0).contains("action=get_live_streams"));
        assertSame(multi.player1, player);
        assertEquals(View.GONE, multi.ll_add_channel_1.getVisibility());
        assertTrue(AppRun.waitFor(() -> AppRun.server.requests().contains("GET /live/demo/demo123/201.m3u8")));
        assertTrue(player.getPlayWhenReady());
        // The engine read the playlist and asked for its segment (which can't decode here).
        assertTrue(AppRun.waitFor(() -> AppRun.server.requests().contains("GET /live/demo/demo123/201.ts")));
    }

    /** Jobs 2-5 in every layout: each pane plays in its own view, takes the sound when clicked, changes channel by its menu; Back releases all. */
    @Test
    public void everyLayoutFillsClickedPaneMovesSoundAndReleasesOnBack() throws Exception {
        Activity dash = AppRun.toDashboard();
        for (int l = 0; l < LAYOUTS.length; l++) {
            String name = LAYOUTS[l].getSimpleName();
            ActivityController<?> c = openLayout(dash, l);
            Activity a = (Activity) c.get();
            List<View> boxes = boxes(a);
            for (int b = 0; b < boxes.size(); b++) {
                AppRun.server.clearRequests();
                assertNotNull(name + " pane " + b, fill(boxes.get(b), b));
                // Channel index b is picked for pane b, giving ids 101, 102, 201, 202 in that
                // order. requests() is checked with List.contains, so the recorded line must equal
                // this string exactly.
                String path = "GET /demo/demo123/" + new int[]{101, 102, 201, 202}[b];
                assertTrue(AppRun.waitFor(() -> AppRun.server.requests().contains(path)));
                assertEquals(View.GONE, addChannel(boxes.get(b)).getVisibility());
                // Later panes must still have no player, so filling one pane never fills another.
                for (int o = b + 1; o < boxes.size(); o++) assertNull(player(boxes.get(o)));
            }
            // Clicking each pane, last to first, moves the sound: only that pane's player has
            // volume 1 and all the others 0.
            for (int b = boxes.size() - 1; b >= 0; b--) {
                boxes.get(b).performClick();
                for (int o = 0; o < boxes.size(); o++) {
                    assertEquals(name + " pane " + o, o == b ? 1f : 0f, player(boxes.get(o)).getVolume(), 0f);
                }
            }
            // Each pane changes channel: the long-press popup's menu action opens the channel
            // dialog, and index 4 swaps the player. The old player must be released.
            List<SimpleExoPlayer> all = new ArrayList<>();
            for (View box : boxes) {
                SimpleExoPlayer old = player(box);
                box.performLongClick();
                AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_change_channel, 0);
                pick(before, 4);
                assertNotSame(name, old, player(box));
                assertTrue(name, released(old));
                all.add(player(box));
            }
            // A set of distinct players as large as the pane list shows that no two panes share a
            // player.
            assertEquals(boxes.size(), new HashSet<>(all).size());
            // Back finishes the activity and releases every current player. The controller is then
            // taken through pause, stop and destroy before the next layout opens.
            a.findViewById(R.id.btn_back_multiscreen).performClick();
            assertTrue(a.isFinishing());
            for (SimpleExoPlayer p : all) assertTrue(name, released(p));
            c.pause().stop().destroy();
        }
    }

    /** Job 4: the long-press menu changes the slot's channel (old player released) or removes it. */
    @Test
    public void slotMenuChangesAndRemovesChannel() throws Exception {
        Activity dash = AppRun.toDashboard();
        MultiScreenActivity multi = (MultiScreenActivity) openLayout(dash, 0).get();
        // Two panes are filled so that removing one can be checked against the other, whose player
        // must stay.
        SimpleExoPlayer first = fill(multi.app_video_box_3, 0);
        SimpleExoPlayer other = fill(multi.app_video_box_4, 1);

        AppRun.server.clearRequests();
        multi.app_video_box_3.performLongClick();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_change_channel, 0);
        pick(before, 3);
        // Index 3 maps to id 202, as in the layout test.
        SimpleExoPlayer second = multi.player3;
        assertNotSame(first, second);
        assertTrue(released(first));
        assertSame(second, multi.playerView3.getPlayer());
        assertTrue(AppRun.waitFor(() -> AppRun.server.requests().contains("GET /demo/demo123/202")));

        multi.app_video_box_3.performLongClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_remove_channel, 0);
        // Remove clears both the field and the view's player, and shows the add-channel hint
        // again.
        assertNull(multi.player3);
        assertNull(multi.playerView3.getPlayer());
        assertEquals(View.VISIBLE, multi.ll_add_channel_3.getVisibility());
        assertTrue(released(second));
        assertSame(other, multi.player4);
    }

    /** Job 5: leaving the screen (pause) releases every player. */
    @Test
    public void playersReleasedOnPause() throws Exception {
        Activity dash = AppRun.toDashboard();
        ActivityController<?> c = openLayout(dash, 4);
        MultiScreenFourActivity four = (MultiScreenFourActivity) c.get();
        SimpleExoPlayer a = fill(four.videoBox1, 0);
        SimpleExoPlayer b = fill(four.videoBox3, 1);
        // Pause alone, without stop or destroy, must null both player fields and release both
        // players.
        c.pause();
        assertNull(four.primaryPlayer);
        assertNull(four.secondaryPlayer);
        assertTrue(released(a) && released(b));
    }

    /** Job 5 on TV: the first pane has focus, the D-pad reaches every pane of each layout, and Center fills the focused pane. */
    @Test
    public void dpadMovesFocusBetweenSlotsOnTv() throws Exception {
        // With the leanback feature present, the app sets AppState.isTv while the dashboard
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        Activity dash = AppRun.toDashboard();
        assertTrue(AppState.isTv);
        MultiScreenActivity multi = (MultiScreenActivity) openLayout(dash, 0).get();
        // Focus goes round the four panes: right to pane 3, down to 4, left to 2, up to 1. One
        // more up leaves the grid for the back button.
        assertSame(multi.app_video_box1_1, focus(multi));
        assertSame(multi.app_video_box_3, move(multi, View.FOCUS_RIGHT));
        assertSame(multi.app_video_box_4, move(multi, View.FOCUS_DOWN));
        assertSame(multi.app_video_box_2, move(multi, View.FOCUS_LEFT));
        assertSame(multi.app_video_box1_1, move(multi, View.FOCUS_UP));
        assertSame(multi.findViewById(R.id.btn_back_multiscreen), move(multi, View.FOCUS_UP));
        // Two downs go from the back button to pane 1 and then to pane 2. Center there opens the
        // channel dialog, which fills player2.
        move(multi, View.FOCUS_DOWN);
        move(multi, View.FOCUS_DOWN);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        multi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        pick(before, 0);
        assertSame(multi.player2, multi.playerView2.getPlayer());
        assertNotNull(multi.player2);

        // For the other layouts, a breadth-first walk of focusSearch in four directions, starting
        // from the first focused pane, must reach the back button and every pane.
        for (int l = 1; l < LAYOUTS.length; l++) {
            Activity a = openLayout(dash, l).get();
            View back = a.findViewById(R.id.btn_back_multiscreen);
            assertSame(a.findViewById(R.id.app_video_box1_1), focus(a));
            Set<View> seen = new HashSet<>();
            ArrayDeque<View> todo = new ArrayDeque<>(Collections.singleton(focus(a)));
            while (!todo.isEmpty()) {
                View v = todo.poll();
                // seen.add returns false for a view already visited, which ends the walk on
                // cycles.
                if (!seen.add(v)) continue;
                for (int d : new int[]{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}) {
                    View n = v.focusSearch(d);
                    if (n != null) todo.add(n);
                }
            }
            assertTrue(LAYOUTS[l].getSimpleName(), seen.contains(back) && seen.containsAll(boxes(a)));
        }
    }

    /** Error path: when the provider refuses the live list, no picker opens, a message shows and the slot stays empty. */
    @Test
    public void refusedChannelListLeavesSlotEmpty() throws Exception {
        Activity dash = AppRun.toDashboard();
        // A changed password makes the provider refuse the live list.
        AppPrefs.get(dash).prefs.edit().putString("password", "changed").commit();
        MultiScreenActivity multi = (MultiScreenActivity) openLayout(dash, 0).get();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        multi.app_video_box1_1.performClick();
        assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(multi.getString(R.string.multi_no_channels), ShadowToast.getTextOfLatestToast());
        // The latest dialog is unchanged, so no channel picker was created.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(multi.player1);
        assertEquals(View.VISIBLE, multi.ll_add_channel_1.getVisibility());
    }

    /** Dashboard → Multi-screen → picker card {@code card}: the layout's controller. */
    private static ActivityController<?> openLayout(Activity dash, int card) throws Exception {
        Activity multi = AppRun.open(dash, R.id.entry_multiscreen);
        AppRun.dialog().findViewById(CARDS[card]).performClick();
        // Under Robolectric, startActivity only records the intent. The layout is therefore built
        // here from that intent and taken through setup.
        Intent intent = shadowOf(multi).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup();
    }

    /** Clicks an empty pane and picks channel {@code index} in the picker; returns the pane's player. */
    private static SimpleExoPlayer fill(View box, int index) throws Exception {
        // The dialog shown before the click is kept so that pick can wait for a newer one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        box.performClick();
        pick(before, index);
        return player(box);
    }

    private static void pick(AlertDialog before, int index) throws Exception {
        // Waits for a dialog other than before, picks the row with clickOnItem, and then requires
        // the picker to be dismissed.
        assertTrue("no channel picker", AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(index);
        AppRun.settle(200);
        assertFalse(picker.isShowing());
    }

    /** As the view root moves focus on a D-pad arrow; Robolectric's activity reports focus only when told. */
    private static View move(Activity a, int direction) {
        // Throws NullPointerException when no view has focus or no view lies in that direction.
        focus(a).focusSearch(direction).requestFocus();
        return focus(a);
    }

    private static View focus(Activity a) {
        View f = a.getWindow().getDecorView().findFocus();
        // The found view is also given to the shadow, so the activity's own key handling sees the
        // same focus as the test.
        shadowOf(a).setCurrentFocus(f);
        return f;
    }

    /** The layout's panes in the order of their slots "one".."four". */
    private static List<View> boxes(Activity a) {
        List<View> list = new ArrayList<>();
        for (int id : new int[]{R.id.app_video_box1_1, R.id.app_video_box_2, R.id.app_video_box_3, R.id.app_video_box_4}) {
            View v = a.findViewById(id);
            // Ids that are missing are skipped, so layouts with fewer panes return a shorter list.
            if (v != null) list.add(v);
        }
        return list;
    }

    private static SimpleExoPlayer player(View box) {
        // Returns null while the pane's view has no player, and throws when the pane holds none of
        // the four view ids.
        return (SimpleExoPlayer) playerView(box).getPlayer();
    }

    /** Whether release() was called on the player (ExoPlayer keeps that only privately). */
    private static boolean released(SimpleExoPlayer p) throws Exception {
        // Reads the inner player from SimpleExoPlayer's field named "player", then its
        // "playerReleased" flag. Both field names must exist in the ExoPlayer build on the
        // classpath.
        Field impl = SimpleExoPlayer.class.getDeclaredField("player");
        impl.setAccessible(true);
        Object o = impl.get(p);
        Field f = o.getClass().getDeclaredField("playerReleased");
        f.setAccessible(true);
        return f.getBoolean(o);
    }

    private static PlayerView playerView(View box) {
        return (PlayerView) find(box, R.id.video_view_1, R.id.video_view_2, R.id.video_view_3, R.id.video_view_4);
    }

    private static View addChannel(View box) {
        return find(box, R.id.ll_add_channel_1, R.id.ll_add_channel_2, R.id.ll_add_channel_3, R.id.ll_add_channel_4);
    }

    private static View find(View box, int... ids) {
        // The ids are tried in order, and the first view found inside box is returned. Null means
        // the box holds none of them.
        for (int id : ids) if (box.findViewById(id) != null) return box.findViewById(id);
        return null;
    }
}
