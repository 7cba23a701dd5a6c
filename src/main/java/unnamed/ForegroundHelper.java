/*
 * Promotes a service to the foreground as a data-sync service.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * startForeground with a service type exists only from API 29. Callers must reach it only on such
 * devices.
 */
public final class ForegroundHelper {

    public static void startForegroundCompat(Service service, Notification notification) {
        // The notification id 23 must be nonzero; starting again with id 23 replaces the same
        // notification.
        service.startForeground(23, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
