/*
 * Marker type that adds nothing to PlayerMarkerBase.
 */
package unnamed;

public interface PlayerMarker extends PlayerMarkerBase {}
