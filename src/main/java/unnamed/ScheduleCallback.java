/*
 * A completion callback for event scheduling that carries any failure.
 */
package unnamed;

/**
 * Told when scheduling an event ended; null means success.
 */
public interface ScheduleCallback {
    void onComplete(Exception error);
}
