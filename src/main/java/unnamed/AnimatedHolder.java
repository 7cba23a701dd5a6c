/*
 * A single public int, 0 until the animation code sets it.
 */
package unnamed;

/**
 * A view whose animation state is tracked.
 */
public class AnimatedHolder {
    public int state;
}
