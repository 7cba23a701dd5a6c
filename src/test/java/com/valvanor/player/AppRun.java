/*
 * Test helpers that drive the real app under Robolectric. provision() resets the app's static
 * singletons, starts StubServer on a free loopback port once for the whole run, and writes its
 * base URL into config_pref. The navigation helpers then follow the screens the way a user would:
 * launch, splash, login, the content dialog and the dashboard. Each step waits with waitFor, which
 * moves the main looper's clock forward and gives worker threads real time to answer. The text
 * helpers turn a screen into a flat string that tests can assert on.
 */
package com.valvanor.player;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvanor.player.Activities.EntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Runs the app as the launcher does, against the IPTV server replacement on a loopback port. */
public final class AppRun {

    /**
     * Started once and kept for the whole test run; only its request log is cleared between tests.
     */
    public static StubServer server;

    private AppRun() {
    }

    /** Starts the server replacement once and points the app at it, as a provisioned device has it (config_pref → burl). */
    public static StubServer provision() throws Exception {
        // Runs before the server URL is written, so the preferences go into the new Application's
        // store rather than the old one.
        resetSingletons();
        // Port 0 lets the system choose a free port, so baseUrl() is only known once the server
        // has started.
        if (server == null) server = new StubServer(0).start();
        server.clearRequests();
        // commit() rather than apply(), so the URL is written before the first screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_pref", 0).edit()
                .putString("burl", server.baseUrl()).commit();
        return server;
    }

    /**
     * Each test gets a new Application, but the app's singletons are static and would keep the previous
     * test's context and preferences: drop them, as a new process would. The previous test's requests
     * are cancelled, and the preference singletons are bound to the new Application at once, so that
     * nothing the previous test left running reads or binds them to the old one.
     */
    private static void resetSingletons() throws Exception {
        // Requests from the previous test are cancelled and the old queue is stopped before the
        // singletons are cleared, so their callbacks cannot fire into the new test.
        if (unnamed.RequestHolder.instance != null) {
            com.android.volley.RequestQueue old = unnamed.RequestHolder.instance.createRequestQueue();
            old.cancelAll(request -> true);
            old.stop();
        }
        // Pairs of class simple name and static field, all in package unnamed; renaming either one
        // makes provision() throw.
        String[][] fields = {{"AppPrefs", "instance"}, {"AppPreferences", "instance"}, {"CacheStore", "instance"},
                {"EpgSourceManager", "instance"}, {"ImageCacheHolder", "instance"}, {"MovieStreamParser", "instance"},
                {"RequestHolder", "instance"}, {"RequestHolder", "appContext"}, {"SettingsPrefs", "instance"},
                {"VpnManager", "instance"}, {"AudioDelayStore", "instance"}, {"ImageRequest", "requestManager"},
                {"AppState", "fetch"}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = Class.forName("unnamed." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            // The fields must be static and not final for set(null, null) to work.
            field.set(null, null);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The singletons are rebound to the new Application straight away, before any leftover
        // thread can create them with the old one.
        unnamed.CacheStore.get(app);
        unnamed.AppPrefs.get(app);
        unnamed.AppPreferences.getInstance(app);
        unnamed.SettingsPrefs.provider.settingsFor(app);
        // The loaded-data flags go back to false, so the splash screen loads everything again.
        unnamed.AppState.allData = new com.valvanor.player.GetterSetter.AllData();
        unnamed.AppState.cache.clear();
        unnamed.AppState.liveStreamsLoaded = unnamed.AppState.movieStreamsLoaded = false;
        unnamed.AppState.seriesStreamsLoaded = unnamed.AppState.liveEpgLoaded = false;
    }

    /**
     * Lets the main looper and the app's worker threads run until the condition holds: the looper's clock
     * moves on 100 ms a step for at most 30 s, and the wait lasts at most 2 minutes of real time, which a
     * busy machine still meets.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The real-time limit holds even when the looper is idle and the condition never becomes
        // true.
        long deadline = System.nanoTime() + Duration.ofMinutes(2).toNanos();
        for (int i = 0; System.nanoTime() < deadline; i++) {
            // For the first 300 steps the clock moves forward 100 ms each, which is 30 s of looper
            // time; after that idle() only runs tasks that are already due.
            if (i < 300) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            else shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            // The 20 ms pause gives worker threads, such as network responses, real time to run.
            Thread.sleep(20);
        }
        // A timeout returns false rather than throwing; callers decide whether that is a failure.
        return false;
    }

    /**
     * Runs ceil(millis / 100) steps: 500 gives 5, and 250 gives 3 (t = 0, 100, 200), each with 20
     * ms of real time.
     */
    public static void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one and starts that one as the system would. */
    public static Activity next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // The lambda stores the intent as a side effect; getNextStartedActivity removes it, so
        // each started activity is returned only once.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), started[0]);
        // A timeout fails here with the source activity's name rather than later with a
        // NullPointerException.
        return open(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, because the class is loaded from its name.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, as the system does.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static Activity launch() throws Exception {
        // Starts at EntryActivity, the same screen the launcher opens.
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /** From the launcher through the splash to the login screen, signs in, and follows the splash to the next screen. */
    public static Activity loginFromStart(String user, String password) throws Exception {
        // EntryActivity starts the splash and the splash starts login, so there are two hops
        // before signing in.
        Activity login = next(next(launch()));
        signIn(login, user, password);
        return next(login);
    }

    /** From the start: login as demo, load everything the content dialog offers, and return the dashboard. */
    public static Activity toDashboard() throws Exception {
        provision();
        Activity splash = loginFromStart("demo", "demo123");
        // The content dialog appears after login has finished, so its Load button is waited for
        // before it is clicked.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.btnLoad) != null);
        dialog().findViewById(R.id.btnLoad).performClick();
        Activity dashboard = next(splash);
        // A short settle lets the dashboard finish its first posted work before tests read it.
        settle(500);
        return dashboard;
    }

    /** Clicks a view and returns the activity it starts. */
    public static Activity open(Activity from, int viewId) throws Exception {
        // The view must exist on the activity, because findViewById is not checked for null.
        from.findViewById(viewId).performClick();
        return next(from);
    }

    public static void signIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Gives the login request and its callbacks 300 ms of looper time.
        settle(300);
    }

    /** Every visible text under the view, in order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A view that is not VISIBLE is skipped together with all its children; texts are added as
        // "[Live] [Movies] " in tree order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    public static String screen(Activity a) {
        // Starts at the decor view, so action bar texts are included along with the content.
        return texts(a.getWindow().getDecorView());
    }

    public static Dialog dialog() {
        // Returns the last dialog created during the test, or null when there has been none.
        return ShadowDialog.getLatestDialog();
    }
}
