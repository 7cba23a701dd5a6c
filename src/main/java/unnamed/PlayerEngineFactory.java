/*
 * Resolves which PlayerEngine to use for a content kind from preference keys, and builds a VLC
 * engine on demand.
 */
package unnamed;

import android.content.Context;

import com.valvanor.player.playback.VlcEngine;

/**
 * Chooses and builds playback engines. The engine for a content kind (1 live, 2 movies, 3 series,
 * 4 catch-up) is the user's choice, else the provider's default, else ExoPlayer.
 */
public final class PlayerEngineFactory {

    public static PlayerEngine getEngineType(Context context, int kind) {
        SettingsPrefs settings = new SettingsPrefs(context, 1);
        String key = SettingsPrefs.engineKeyFor(kind);
        // The user's value is read first. Only a null or empty value falls back to the "remote_"
        // key, so a non-empty but unknown local value is never replaced by the remote one.
        String value = settings.prefs.getString(key, null);
        if (value == null || value.isEmpty()) {
            value = settings.prefs.getString("remote_" + key, null);
        }
        if (value != null) {
            for (PlayerEngine engine : PlayerEngine.values()) {
                if (engine.name().equalsIgnoreCase(value)) {
                    return engine;
                }
            }
        }
        // Reached when no value matches: "vlc" matches VLC whatever its case, but a value such as
        // "mpv" matches nothing and gives EXO.
        return PlayerEngine.EXO;
    }

    public static VlcEngine createVlcEngine(Context context) {
        return new VlcEngine(context);
    }
}
