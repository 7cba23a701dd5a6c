/*
 * Takes an already parsed provider config as constructor values. In run it writes them into two
 * preference files and then looks for a server address. Each address goes to a BackgroundTask on a
 * small pool, and all tasks share one AtomicReference and a latch of count one. This thread waits
 * on the latch and then reads whatever address the reference holds. With an address it stores a
 * trimmed copy and posts SplashRunnable step 3 to the UI thread; with none it posts step 5. It
 * blocks, so it must run off the UI thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvanor.player.Activities.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs on its own thread after the provider config was read: saves the settings the other screens
 * read, races the server addresses and keeps the first that answers as the base URL, then goes on
 * with the version check and the routing on the UI thread.
 */
public final class ConfigThreadRunnable implements Runnable {

    public final SplashActivity activity;
    /**
     * Each entry is a JSON object with a url or dns key, or a bare value, and dnsUrl turns it into
     * a string.
     */
    public final JSONArray dnsEntries;
    public final String appVersion, appLinks;
    public final JSONArray wordsLock, blockedPackages;
    public final boolean downloadsAllowed, isTvLoadEach, isMobLoadEach;
    public final String logoUrl, themeBackground, introVideoUrl;
    public final boolean checkAdult, hideAdult;
    public final String adultPassword;
    public final boolean showUsernamePassword, showActivationCode, allowMethodSwitch;
    public final String primaryMethod;
    public final int fixedCodeLength;
    public final boolean enableVpnDetection;
    public final String vpnDetectionTitle, vpnDetectionMessage;
    public final boolean enableMatchSchedules;
    public final String matchSchedulesLink, tmdbKey;
    public final boolean tmdbActive;
    public final String versionHistoryData;

    public ConfigThreadRunnable(SplashActivity activity, JSONArray dnsEntries, String appVersion, String appLinks,
                                JSONArray wordsLock, JSONArray blockedPackages, boolean downloadsAllowed,
                                boolean isTvLoadEach, boolean isMobLoadEach, String logoUrl, String themeBackground,
                                String introVideoUrl, boolean checkAdult, boolean hideAdult, String adultPassword,
                                boolean showUsernamePassword, boolean showActivationCode, boolean allowMethodSwitch,
                                String primaryMethod, int fixedCodeLength, boolean enableVpnDetection,
                                String vpnDetectionTitle, String vpnDetectionMessage, boolean enableMatchSchedules,
                                String matchSchedulesLink, String tmdbKey, boolean tmdbActive, String versionHistoryData) {
        this.activity = activity;
        this.dnsEntries = dnsEntries;
        this.appVersion = appVersion;
        this.appLinks = appLinks;
        this.wordsLock = wordsLock;
        this.blockedPackages = blockedPackages;
        this.downloadsAllowed = downloadsAllowed;
        this.isTvLoadEach = isTvLoadEach;
        this.isMobLoadEach = isMobLoadEach;
        this.logoUrl = logoUrl;
        this.themeBackground = themeBackground;
        this.introVideoUrl = introVideoUrl;
        this.checkAdult = checkAdult;
        this.hideAdult = hideAdult;
        this.adultPassword = adultPassword;
        this.showUsernamePassword = showUsernamePassword;
        this.showActivationCode = showActivationCode;
        this.allowMethodSwitch = allowMethodSwitch;
        this.primaryMethod = primaryMethod;
        this.fixedCodeLength = fixedCodeLength;
        this.enableVpnDetection = enableVpnDetection;
        this.vpnDetectionTitle = vpnDetectionTitle;
        this.vpnDetectionMessage = vpnDetectionMessage;
        this.enableMatchSchedules = enableMatchSchedules;
        this.matchSchedulesLink = matchSchedulesLink;
        this.tmdbKey = tmdbKey;
        this.tmdbActive = tmdbActive;
        this.versionHistoryData = versionHistoryData;
    }

    @Override
    public void run() {
        // All config values go through one editor, so they are applied together by the single
        // apply call below.
        SharedPreferences.Editor config = activity.getSharedPreferences("config_pref", Context.MODE_PRIVATE).edit();
        // Sets are stored after trimming and dropping blank entries. A null array stores an empty
        // set rather than removing the key.
        config.putStringSet("words_lock", toSet(wordsLock));
        config.putStringSet("blocked_packages", toSet(blockedPackages));
        config.putBoolean("allowed_downloads", downloadsAllowed);
        config.putBoolean("tv_load_each", isTvLoadEach);
        config.putBoolean("mob_load_each", isMobLoadEach);
        // SharedPreferences treats putString with null as a removal, so a null value here clears
        // whatever the key held before.
        config.putString("logo_url", logoUrl);
        config.putString("theme_background", themeBackground);
        config.putBoolean("adult_lock", checkAdult);
        config.putBoolean("hide_adult", hideAdult);
        config.putString("adult_pin", adultPassword);
        config.putBoolean("vpn_detection_enabled", enableVpnDetection);
        // Empty texts keep the built-in alert title and message.
        if (vpnDetectionTitle.isEmpty()) config.remove("vpn_alert_title");
        else config.putString("vpn_alert_title", vpnDetectionTitle);
        if (vpnDetectionMessage.isEmpty()) config.remove("vpn_alert_message");
        else config.putString("vpn_alert_message", vpnDetectionMessage);
        config.putString("tmdb_firebase_key", tmdbKey);
        config.putBoolean("tmdb_firebase_active", tmdbActive);
        config.putString("version_history", versionHistoryData);
        config.putString("match_shadules_link", matchSchedulesLink);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process see the new values.
        config.apply();

        // Version and link go to a separate file, LPTV_PREF, not to config_pref, so readers must
        // open that file to get them.
        activity.getSharedPreferences("LPTV_PREF", Context.MODE_PRIVATE).edit()
                .putString("app_version", appVersion)
                .putString("app_link", appLinks)
                .apply();

        // Race the server addresses; the first reachable one wins. The reference must start as the
        // literal "" (BackgroundTask compares by identity).
        AtomicReference<String> fastest = new AtomicReference<>("");
        CountDownLatch latch = new CountDownLatch(1);
        // One thread per address, capped at 4, and at least 1 so an empty list still gives a valid
        // pool. Two addresses get 2 threads; nine get 4, and the rest wait in the queue.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, Math.min(dnsEntries.length(), 4)));
        for (int i = 0; i < dnsEntries.length(); i++) {
            // Entries that give an empty string are skipped, so no task starts for them.
            String url = dnsUrl(dnsEntries.opt(i));
            if (!url.isEmpty()) pool.execute(new BackgroundTask(activity, url, fastest, latch));
        }
        try {
            // No task counts down when no address answers, so the wait is bounded.
            latch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Catching the interruption cleared the flag, so it is set again for code after this.
            // The run goes on with whatever address is held.
            Thread.currentThread().interrupt();
        }
        // shutdownNow interrupts tasks still running and drops queued ones, so slower addresses
        // stop being tried once the wait ends.
        pool.shutdownNow();

        // Still the starting empty string when no task stored an address before the wait ended.
        String winner = fastest.get();
        if (winner.isEmpty()) {
            // Step 5 runs on the UI thread, and burl keeps whatever value it held before.
            activity.runOnUiThread(new SplashRunnable(activity, 5));
            return;
        }
        while (winner.endsWith("/")) winner = winner.substring(0, winner.length() - 1);
        // Stored under burl and on the activity's apiBaseUrl before step 3 is posted, so that step
        // finds the field already set.
        activity.getSharedPreferences("config_pref", Context.MODE_PRIVATE).edit().putString("burl", winner).apply();
        activity.apiBaseUrl = winner;
        activity.runOnUiThread(new SplashRunnable(activity, 3));
    }

    /**
     * An object entry prefers its url key over dns, and gives an empty string when both are
     * missing. Any other non-null value is turned into text. In both cases surrounding spaces are
     * trimmed, so {"dns":" h "} gives h.
     */
    public static String dnsUrl(Object entry) {
        if (entry instanceof JSONObject) {
            JSONObject o = (JSONObject) entry;
            return o.optString("url", o.optString("dns", "")).trim();
        }
        return entry == null ? "" : String.valueOf(entry).trim();
    }

    /**
     * Duplicates collapse in the HashSet and order is lost. Empty or space-only values are
     * dropped, so [" a","a",""] gives {a}.
     */
    public static Set<String> toSet(JSONArray array) {
        HashSet<String> set = new HashSet<>();
        if (array == null) return set;
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i, "").trim();
            if (!value.isEmpty()) set.add(value);
        }
        return set;
    }
}
