/*
 * Implemented by the screen that loads the archive table, and called with the chosen channel, its
 * index, id and name, and a search flag.
 */
package unnamed;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

/** Told when a channel row of the catch-up screen is chosen: load that channel's archive table. */
public interface StreamDataCallback {
    void fetchStreamDataTable(LiveStreamGetterSetter stream, int parentIndex, int streamId, String name, boolean fromSearch);
}
