/*
 * Registers and unregisters MultiWindowModeConsumer listeners for multi-window mode changes.
 */
package unnamed;

public interface MultiWindowModeHost {
    public void addOnMultiWindowModeChangedListener(MultiWindowModeConsumer listener);

    public void removeOnMultiWindowModeChangedListener(MultiWindowModeConsumer listener);
}
