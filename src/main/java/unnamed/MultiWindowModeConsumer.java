/*
 * Single-method callback that receives the new multi-window state as a boolean.
 */
package unnamed;

/**
 * Told when the activity enters or leaves multi-window mode.
 */
public interface MultiWindowModeConsumer {
    void accept(boolean inMultiWindowMode);
}
