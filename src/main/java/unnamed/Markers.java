/*
 * Holds a shared sentinel object, compared by identity, that marks claimed resumables.
 */
package unnamed;

/**
 * Marker values of dispatched resumables.
 */
public final class Markers {
    public static final Object CLAIMED = new Object();
}
