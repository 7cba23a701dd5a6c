/*
 * Receives the genre or actor entry picked in the filter dialog.
 */
package unnamed;

import com.valvanor.player.GetterSetter.FilterItem;

/**
 * A screen with a genre/actor filter dialog: told which entry the user picked.
 */
public interface FilterSelectionListener {
    void onFilterSelected(FilterItem filterItem);
}
