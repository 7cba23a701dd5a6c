/*
 * Holds a single mutable fade duration, in milliseconds.
 */
package unnamed;

/**
 * A fade-in of the given duration in milliseconds.
 */
public class FadeTransition {
    public int duration;

    public FadeTransition(int duration) {
        this.duration = duration;
    }
}
