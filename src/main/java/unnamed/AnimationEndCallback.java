/*
 * Single-method callback, so a lambda can implement it.
 */
package unnamed;

/**
 * Told when an animation cycle ended.
 */
public interface AnimationEndCallback {
    void onEnd();
}
