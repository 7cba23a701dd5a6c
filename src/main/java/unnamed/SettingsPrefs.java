/*
 * Typed getters and setters over one SharedPreferences file, chosen at construction. Getters turn
 * missing or null values into fixed defaults. Several keys prefer a user-set value and fall back
 * to a remote ("firebase") value. Engine choices are stored under per-category keys built by
 * engineKeyFor. isLoaded reads AppState flags rather than preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

public final class SettingsPrefs {

    public final SharedPreferences prefs;

    public SettingsPrefs(Context context, int type) {
        // Type 1 opens "player_engine_prefs"; every other value, 0 included, opens "config_pref".
        // Every getter works on either file, so callers must use the instance whose file holds the
        // key.
        switch (type) {
            case 1:
                prefs = context.getSharedPreferences("player_engine_prefs", Context.MODE_PRIVATE);
                return;
            default: {
                SharedPreferences prefs = context.getSharedPreferences("config_pref", Context.MODE_PRIVATE);
                this.prefs = prefs;
                return;
            }
        }
    }

    public final String getAdultPin() {
        String pin = prefs.getString("adult_pin", "");
        return pin == null ? "" : pin;
    }

    public final boolean isAdultHidden() {
        return prefs.getBoolean("hide_adult", false);
    }

    public final boolean isAdultLocked() {
        return prefs.getBoolean("adult_lock", false);
    }

    public final boolean isTmdbEnabled() {
        SharedPreferences prefs = this.prefs;
        // An explicit user choice wins even when it is false. Only if tmdb_user_has_set is absent
        // or false does the remote flag decide. For example, has_set true, user_enabled false and
        // firebase_active true gives false.
        if (prefs.getBoolean("tmdb_user_has_set", false)) {
            return prefs.getBoolean("tmdb_user_enabled", false);
        }
        return prefs.getBoolean("tmdb_firebase_active", false);
    }

    public final boolean isDownloadsAllowed() {
        // Defaults to true when the key is absent, unlike the adult flags, which default to false.
        return prefs.getBoolean("allowed_downloads", true);
    }

    public final String[] getWordsLock() {
        Set values = Collections.emptySet();
        // An absent key gives an empty array. Element order follows the stored set's iteration,
        // which is not guaranteed.
        Set set = prefs.getStringSet("words_lock", values);
        if (set != null) values = set;

        return (String[]) values.toArray(new String[0]);
    }

    public final String getLogoUrl() {
        String logo = prefs.getString("logo_url", "");
        return logo == null ? "" : logo;
    }

    public final String getBaseUrl() {
        String baseUrl = prefs.getString("burl", "");
        return baseUrl == null? "" : baseUrl;
    }

    public final boolean isVpnDetectionEnabled() {
        // Defaults to true when the key has never been written.
        return prefs.getBoolean("vpn_detection_enabled", true);
    }

    public final String getVpnAlertTitle() {
        String title = prefs.getString("vpn_alert_title", "VPN/Network sniffing detected");
        return title == null ? "VPN/Network sniffing detected" : title;
    }

    public final String getVpnAlertMessage() {
        String message = prefs.getString(
                "vpn_alert_message",
                "For security reasons, this app cannot run with VPN or network monitoring tools."
        );
        return message == null
                ? "For security reasons, this app cannot run with VPN or network monitoring tools."
                : message;
    }

    public final String[] getBlockedPackages() {
        Set values = Collections.emptySet();
        Set set = prefs.getStringSet("blocked_packages", values);
        if (set != null) values = set;

        return (String[]) values.toArray(new String[0]);
    }

    // --- Player engine settings ---

    public final boolean isLoadEachEnabled() {
        boolean h = AppState.isTv;
        // TV and mobile keep separate settings, chosen by AppState.isTv; both default to false.
        return prefs.getBoolean(h ? "tv_load_each" : "mob_load_each", false);
    }

    public final void saveEngineState(int categoryId, PlayerEngine engine) {
        String key = engineKeyFor(categoryId);
        // Stored as the enum name, for example "EXO", under the category's key. A null engine
        // throws here.
        prefs.edit().putString(key, engine.name()).apply();
    }

    public final void saveRemoteEngineState(int categoryId, PlayerEngine engine) {
        // A null engine is ignored here. The key is engineKeyFor prefixed with "remote_", for
        // example "remote_engine_live".
        if (engine == null) return;
        String key = "remote_" + engineKeyFor(categoryId);
        prefs.edit().putString(key, engine.name()).apply();
    }

    public static String engineKeyFor(int categoryId) {
        // EnumSupport.ordinal results 0, 2 and 3 get their own keys. Every other result, 1
        // included, shares "engine_vod".
        switch (EnumSupport.ordinal(categoryId)) {
            case 0: return "engine_live";
            case 2: return "engine_series";
            case 3: return "engine_catchup";
            default: return "engine_vod";
        }
    }

    public final int getThemeMode() {
        String theme = prefs.getString("theme_control", "");
        if (theme == null) theme = "";
        // Only the exact string "dark" gives 1; "Dark", "" or any other value gives 0.
        return (theme.equals("dark")) ? 1 : 0;
    }

    public final String getOsUserKey() {
        SharedPreferences prefs = this.prefs;
        String key = prefs.getString("os_user_key", "");
        if (key == null) key = "";
        // A non-empty user key wins; otherwise the remote key, or "" when both are absent.
        if (key.length() > 0) return key;
        String firebaseKey = prefs.getString("os_firebase_key", "");
        return firebaseKey == null ? "" : firebaseKey;
    }

    public final String getTmdbUserKey() {
        SharedPreferences prefs = this.prefs;
        String key = prefs.getString("tmdb_user_key", "");
        if (key == null) key = "";
        if (key.length() > 0) return key;
        String firebaseKey = prefs.getString("tmdb_firebase_key", "");
        if (firebaseKey == null) firebaseKey = "";
        // When both the user key and the remote key are empty, the literal "YOUR_TMDB_API_KEY" is
        // returned.
        return firebaseKey.length() > 0 ? firebaseKey : "YOUR_TMDB_API_KEY";
    }

    public final String getThemeBackground() {
        String bg = prefs.getString("theme_background", "");
        return bg == null ? "" : bg;
    }

    public final String getOsLanguage() {
        SharedPreferences prefs = this.prefs;
        String lang = prefs.getString("os_language", "");
        if (lang == null) lang = "";
        // An empty stored language falls back to the device default language, and then to "en" if
        // that is empty too.
        if (lang.length() > 0) return lang;
        String deviceLang = Locale.getDefault().getLanguage();
        return deviceLang.length() > 0 ? deviceLang : "en";
    }

    public final void saveOsFirebaseKey(String key, boolean active) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("os_firebase_key", key);
        editor.putBoolean("os_firebase_active", active);
        // Both values go through one editor, so they are applied together.
        editor.apply();
    }

    public final void saveOsCredentials(String apiKeyOverride, String username, String password, String language, boolean enabled) {
        // Save all credentials and flags
        SharedPreferences prefs = this.prefs;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("os_user_key", apiKeyOverride);
        editor.putString("os_username", username);
        editor.putString("os_password", password);
        editor.putString("os_language", language);
        editor.putBoolean("os_enabled", enabled);
        editor.apply();
        // Reset cached token fields
        SharedPreferences.Editor editor2 = prefs.edit();
        editor2.remove("os_token");
        editor2.remove("os_base_url");
        editor2.remove("os_token_time");
        editor2.apply();
    }

    /**
     * True once every content load the splash started has finished (its flags are set when a
     * part arrives or was not selected).
     */
    public final boolean isLoaded() {
        return AppState.liveStreamsLoaded && AppState.movieStreamsLoaded && AppState.seriesStreamsLoaded;
    }

    public static volatile SettingsPrefs instance;

    public static final ConfigProvider provider = new ConfigProvider(19);
}
