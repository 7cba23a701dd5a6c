/*
 * Single-method callback that is handed the programme to play when a catch-up entry is clicked.
 */
package unnamed;

import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;

/** Told when an archived programme of the catch-up screen is clicked: play it. */
public interface PlayCallback {
    void playCatchup(StreamDetailsGetterSetter programme);
}
