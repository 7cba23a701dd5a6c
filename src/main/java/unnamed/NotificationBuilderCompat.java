/*
 * Holds the platform builder as an untyped object that styles can reach.
 */
package unnamed;

/**
 * A notification builder over the platform's Notification.Builder.
 */
public class NotificationBuilderCompat {
    public Object platformBuilder;
}
