/*
 * Gives a screen the recently watched list for the user currently stored in AppPrefs, asking
 * Analytics each time it is called.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/** The signed-in user's recently watched channels (the Analytics store). */
public final class WatchHistory {
    public final Context context;

    public WatchHistory(Context context) {
        this.context = context;
    }

    public static WatchHistory from(Context context) {
        // The application context lets the object outlive the screen that asked for it.
        return new WatchHistory(context.getApplicationContext());
    }

    public List getItems() {
        // A new Analytics is made on each call and queried with the stored username, which falls
        // back to an empty name when none is saved.
        return new Analytics(context).getRecentlyWatched(AppPrefs.get(context).prefs.getString("username", ""));
    }
}
