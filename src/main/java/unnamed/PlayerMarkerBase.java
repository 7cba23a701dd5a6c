package unnamed;

/**
 * Marks player types.
 */
public interface PlayerMarkerBase {
}
