/*
 * Returns the recently watched episodes for a user by creating a new Analytics instance with the
 * stored context on every call.
 */
package unnamed;

import android.content.Context;

import com.valvanor.player.GetterSetter.EpisodeGetterSetter;

import java.util.ArrayList;

/**
 * Loads the episodes the user has watched, for the episode screen's "main" mode.
 */
public final class PlayerAppLoader {
    public final Context context;

    public PlayerAppLoader(Context context) {
        this.context = context;
    }

    public final ArrayList<EpisodeGetterSetter> loadEpisodes(String username) {
        return new Analytics(context).getRecentlyWatched(username);
    }
}
