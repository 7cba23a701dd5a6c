/*
 * A single callback that lets a listener handle a ready image itself.
 */
package unnamed;

/**
 * Runs when an image resource is ready for its target view; true when it set the resource itself.
 */
public interface ResourceReadyListener {
    boolean fadeIn(Object object, AnimationTarget view);
}
