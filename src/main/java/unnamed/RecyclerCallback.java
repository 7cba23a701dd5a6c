/*
 * Single-method callback that receives the item of the clicked episode row on the series screen.
 */
package unnamed;

import com.valvanor.player.GetterSetter.EpisodeGetterSetter2;

/**
 * Told when an episode row of the series screen is clicked.
 */
public interface RecyclerCallback {
    void onEpisodeClick(EpisodeGetterSetter2 episode);
}
