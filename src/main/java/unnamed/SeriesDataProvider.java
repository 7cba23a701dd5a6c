package unnamed;

/**
 * The screen that owns the episode list of a SeriesEpisodeAdapter.
 */
public interface SeriesDataProvider {
}
