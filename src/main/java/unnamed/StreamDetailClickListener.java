/*
 * A single callback that the programme list invokes with the clicked programme's details.
 */
package unnamed;

import com.valvanor.player.GetterSetter.StreamDetailsGetterSetter;

/**
 * Told when a programme row of the EPG screen is clicked.
 */
public interface StreamDetailClickListener {
    void onDetailClicked(StreamDetailsGetterSetter detail);
}
