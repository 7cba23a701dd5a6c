/*
 * Lets a running task be polled for whether it was interrupted.
 */
package unnamed;

/**
 * A task that can be asked whether it was interrupted.
 */
public interface InterruptibleTask {
    boolean isInterrupted();
}
