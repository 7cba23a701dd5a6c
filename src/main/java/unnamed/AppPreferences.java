/*
 * Wraps one SharedPreferences file as a process-wide singleton. Setters write single keys through
 * a fresh editor. Getters take the user's key first, then its remote_ copy, then a fixed default.
 * getTimeZone combines these settings with the account's time zone from AppPrefs, which reads the
 * same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/**
 * The user's app settings: players per content type, stream format, sort orders, decoders, EPG
 * time zone and automation, user agent. Keys written by the splash with a "remote_" prefix are the
 * provider's defaults, used while the user has not chosen a value.
 */
public final class AppPreferences {

    static final String FILE_NAME = "app_preferences";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile AppPreferences instance;

    public final SharedPreferences prefs;

    /**
     * Replaced by every setter; it holds the last editor used, not one shared across writes.
     */
    public SharedPreferences.Editor editor;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, 0);
        editor = prefs.edit();
    }

    public static AppPreferences getInstance(Context context) {
        AppPreferences result = instance;
        if (result == null) {
            synchronized (AppPreferences.class) {
                result = instance;
                if (result == null) {
                    // Using the application context keeps the singleton from holding an activity
                    // alive.
                    result = new AppPreferences(context.getApplicationContext());
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * The time zone the EPG times are shown in. "manual" mode uses the stored shift ("+2", "-5")
     * from GMT; "auto" mode uses the provider's time zone from the account, else the device zone.
     */
    public static TimeZone getTimeZone(Context context) {
        SharedPreferences prefs = getInstance(context).prefs;
        if ("manual".equals(prefs.getString("epgTimezoneMode", "auto"))) {
            String shift = prefs.getString("setTimeShiftEPG", "");
            if (shift != null && !shift.isEmpty()) {
                // A bare number gets a plus sign: "2" becomes GMT+2, and "-5" stays GMT-5.
                // TimeZone.getTimeZone returns GMT for an ID it cannot parse.
                return TimeZone.getTimeZone("GMT" + (shift.startsWith("-") || shift.startsWith("+") ? shift : "+" + shift));
            }
        }
        // Reached in auto mode, and also in manual mode when no shift is stored.
        String zone = AppPrefs.get(context).prefs.getString("timezone", "");
        if (zone != null && !zone.isEmpty()) {
            return TimeZone.getTimeZone(zone);
        }
        return TimeZone.getDefault();
    }

    private String getChoice(String key, String fallback) {
        String value = prefs.getString(key, "");
        // An empty string counts as unset, so clearing a choice brings back the provider default.
        if (value != null && !value.isEmpty()) return value;
        // For example, an empty videoDecoderMode and a remote_videoDecoderMode of "software" yield
        // "software"; if both are empty, the fallback is returned.
        value = prefs.getString("remote_" + key, "");
        if (value != null && !value.isEmpty()) return value;
        return fallback;
    }

    /** Live decoder: "auto", "hardware" or "software". */
    public final String getDecoderMode() {
        return getChoice("videoDecoderMode", "auto");
    }

    /** Movie decoder: "auto", "hardware" or "software". */
    public final String getMovieDecoder() {
        return getChoice("videoDecoderMode_vod", "auto");
    }

    public final boolean isDebugOverlayEnabled() {
        // Checks contains rather than the value, so a user's false overrides a remote true.
        if (prefs.contains("playerDebugOverlay")) {
            return prefs.getBoolean("playerDebugOverlay", false);
        }
        return prefs.getBoolean("remote_playerDebugOverlay", false);
    }

    private void put(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        // apply writes in the background and returns at once, while the value is already visible
        // to readers of prefs.
        editor.apply();
    }

    public final void setUserAgent(String userAgent) {
        put("userAgent", userAgent);
    }

    public final void setAppName(String appName) {
        put("appName", appName);
    }

    public final void setLivePlayer(String player) {
        put("liveValue", player);
    }

    public final void setMoviesPlayer(String player) {
        put("movieValue", player);
    }

    public final void setSeriesPlayer(String player) {
        put("seriesValue", player);
    }

    public final void setRecordingPlayer(String player) {
        put("recordingValue", player);
    }

    public final void setMainPlayer(String player) {
        put("epgValue", player);
    }

    public final void setEpgTimezoneMode(String mode) {
        put("epgTimezoneMode", mode);
    }

    public final void setTimeShiftEpg(String shift) {
        put("setTimeShiftEPG", shift);
    }

    public final void setLiveAutomation(String enabled) {
        put("automationLive", enabled);
    }

    public final void setLiveAutomationTime(long time) {
        // Times are stored as longs, so they bypass the string-only put.
        editor = prefs.edit();
        editor.putLong("automationLiveTime", time);
        editor.apply();
    }

    public final void setEpgAutomation(String enabled) {
        put("automationEPG", enabled);
    }

    public final void setEpgAutomationTime(long time) {
        editor = prefs.edit();
        editor.putLong("automationEPGTime", time);
        editor.apply();
    }
}
