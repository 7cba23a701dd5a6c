/*
 * Single-method listener; the state arrives as an untyped Object that the observer must cast.
 */
package unnamed;

/**
 * Observes a state holder's changes.
 */
public interface StateObserver {
    void onStateChanged(Object state);
}
