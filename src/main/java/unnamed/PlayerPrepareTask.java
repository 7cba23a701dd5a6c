/*
 * Holds a state object whose prepareCount starts at 0 and is changed only by callers.
 */
package unnamed;

/**
 * A prepare of the live player, counted in its state.
 */
public class PlayerPrepareTask {

    /** How many prepares were tried. */
    public static class State {
        public int prepareCount;
    }

    public final State state = new State();
}
