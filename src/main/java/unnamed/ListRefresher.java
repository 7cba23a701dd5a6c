/*
 * Single-method callback, so a list can be redrawn without knowing its type.
 */
package unnamed;

/**
 * A list that redraws after its playback state changed (ActionClickListener kind 7).
 */
public interface ListRefresher {
    void refresh();
}
