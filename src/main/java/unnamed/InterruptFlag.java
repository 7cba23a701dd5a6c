/*
 * One volatile flag, so a write on one thread is seen by others.
 */
package unnamed;

/**
 * A flag set when a task is interrupted.
 */
public class InterruptFlag {
    public volatile boolean interrupted;
}
