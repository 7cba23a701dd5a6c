/*
 * Both ints are public and non-final, so the constructor only seeds values that users may
 * overwrite later.
 */
package unnamed;

/**
 * Two roles under one name: built with two ints it is a view-change spec (the final state and the
 * change it makes); the item animator's node records keep their pre- and post-layout info in it.
 */
public class AnimationSpec {
    public int finalState;
    public int impact;

    public AnimationSpec(int finalState, int impact) {
        this.finalState = finalState;
        this.impact = impact;
    }
}
