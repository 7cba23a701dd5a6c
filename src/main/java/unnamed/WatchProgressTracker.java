/*
 * Process-wide store of playback progress. init() binds it to the preferences, save() writes a
 * position and duration pair, and getProgress() turns a stored pair into a fraction from 0 to 1.
 * Until init() is called, nothing is written and every read returns 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How far the user got in each movie and episode: the last position and the duration, per
 * content type ("movie", "series") and id, kept in the "watch_progress" preferences.
 */
public final class WatchProgressTracker {

    private static final WatchProgressTracker INSTANCE = new WatchProgressTracker();

    /**
     * Null until init(); while null, save() does nothing and getProgress() returns 0.
     */
    private SharedPreferences prefs;

    public static WatchProgressTracker getInstance() {
        return INSTANCE;
    }

    public final void init(Context context) {
        // The application context lets the preferences outlive the screen that called init().
        prefs = context.getApplicationContext().getSharedPreferences("watch_progress", Context.MODE_PRIVATE);
    }

    public final void save(int id, String type, long position, long duration) {
        // A zero or negative duration is dropped, so an unknown length never overwrites a stored
        // pair.
        if (prefs == null || duration <= 0) return;
        // The keys look like movie_42_pos and movie_42_dur; apply() writes them in the background.
        prefs.edit()
                .putLong(type + "_" + id + "_pos", position)
                .putLong(type + "_" + id + "_dur", duration)
                .apply();
    }

    /** The part watched, 0 (not started) to 1 (finished). */
    public final float getProgress(int id, String type) {
        if (prefs == null) return 0f;
        long duration = prefs.getLong(type + "_" + id + "_dur", 0L);
        if (duration <= 0) return 0f;
        long position = prefs.getLong(type + "_" + id + "_pos", 0L);
        // For example, 30000 of 120000 ms gives 0.25, and a position past the end gives 1.
        return Math.max(0f, Math.min(1f, position / (float) duration));
    }
}
