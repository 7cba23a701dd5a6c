/*
 * Single-method listener for a dismissal; it carries no reason.
 */
package unnamed;

/**
 * Told when a snackbar or dialog was dismissed.
 */
public interface TaskCallback {
    void onDismissed();
}
