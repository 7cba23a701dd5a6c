/*
 * A single callback from the EPG channel list; the receiver gets the channel and its ids directly,
 * without looking the row up again.
 */
package unnamed;

import com.valvanor.player.GetterSetter.LiveStreamGetterSetter;

/**
 * Told when a channel row of the EPG screen is chosen: the channel, its list position, its stream
 * id, its EPG channel id and whether the list was filtered by a search.
 */
public interface StreamSelectionListener {
    void loadEpg(LiveStreamGetterSetter stream, int position, int streamId, String epgChannelId, boolean fromSearch);
}
