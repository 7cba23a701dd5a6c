/*
 * Lazily creates one process-wide SettingsPrefs and returns that same object on every later call.
 * It uses double-checked locking on the static SettingsPrefs.instance field.
 */
package unnamed;

import android.content.Context;

/**
 * Hands out the shared {@link SettingsPrefs} of the "config_pref" file, created on first use.
 */
public final class ConfigProvider {

    /** Library role (coroutines): the key a continuation's dispatcher is found under in its context. */
    public static final Object interceptorKey = new Object();

    public ConfigProvider(int kind) {
    }

    public final SettingsPrefs settingsFor(Context context) {
        SettingsPrefs settings = SettingsPrefs.instance;
        if (settings == null) {
            // The second check inside the lock stops a duplicate when two threads both passed the
            // first check.
            synchronized (this) {
                settings = SettingsPrefs.instance;
                if (settings == null) {
                    // The application context is kept rather than the caller's, so the shared
                    // instance doesn't hold a finished activity.
                    settings = new SettingsPrefs(context.getApplicationContext(), 0);
                    SettingsPrefs.instance = settings;
                }
            }
        }
        return settings;
    }
}
