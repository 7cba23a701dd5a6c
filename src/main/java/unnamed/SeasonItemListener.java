/*
 * The position passed is the season tab's adapter position in the season row.
 */
package unnamed;

/**
 * Told when a season tab is chosen in the season row of the series screen.
 */
public interface SeasonItemListener {
    void onSeasonSelected(int position);
}
