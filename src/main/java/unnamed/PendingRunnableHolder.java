/*
 * Holds a single runnable in a public field, which is null until a caller sets it.
 */
package unnamed;

/**
 * Holds a runnable to run once.
 */
public class PendingRunnableHolder {
    public Runnable runnable;
}
