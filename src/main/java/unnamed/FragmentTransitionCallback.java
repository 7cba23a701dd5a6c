/*
 * Signals that a pending fragment transaction should run now.
 */
package unnamed;

/**
 * Told when a fragment transaction should be carried out now.
 */
public interface FragmentTransitionCallback {
    void notifyFragment();
}
