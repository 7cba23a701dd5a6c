/*
 * Gives account data its own process-wide singleton over the same preferences file AppPreferences
 * uses. Keys such as username and timezone therefore sit beside the settings and must not collide
 * with them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account: credentials and the account details the provider returned at login
 * (status, trial flag, dates, connections, time zone). Shares its file with {@link AppPreferences}.
 */
public final class AppPrefs {

    private static volatile AppPrefs instance;

    public final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences(AppPreferences.FILE_NAME, 0);
    }

    public static AppPrefs get(Context context) {
        AppPrefs result = instance;
        if (result == null) {
            synchronized (AppPrefs.class) {
                result = instance;
                if (result == null) {
                    // Built from the application context under a double-checked lock, like
                    // AppPreferences.
                    result = new AppPrefs(context.getApplicationContext());
                    instance = result;
                }
            }
        }
        return result;
    }
}
