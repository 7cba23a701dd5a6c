/*
 * Applies a platform BigTextStyle to the builder's platform builder, with a null big content title
 * and the stored bigText, and reports the compat class name.
 */
package unnamed;

import android.app.Notification;

public final class BigTextStyleCompat extends NotificationStyle {
    public CharSequence bigText;

    @Override
    public final void apply(NotificationBuilderCompat builder) {
        new Notification.BigTextStyle((Notification.Builder) builder.platformBuilder).setBigContentTitle(null).bigText(bigText);
    }

    @Override
    public final String getClassName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
