/*
 * Promotes a service to the foreground with the given notification.
 */
package notifications;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * From API 29 a foreground service names its type, which the manifest declares for the service.
 */
public final class NotificationHelper {

    public static void showNotification(Service service, Notification notification) {
        // startForeground needs an id other than 0. This three-argument form exists only from API
        // 29.
        service.startForeground(94375, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
