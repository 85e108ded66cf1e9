/*
 * Creates the notification channel used by the update service's foreground notification.
 */
package widget.settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.draletro.simpleclockwidget.R;

/**
 * Prepares what WidgetUpdateService needs before it starts: the channel its notification names.
 */
public final class SettingsInitializer {

    private static final String CHANNEL_ID = "com.draletro.simpleclockwidget.channelid";

    public static void initialize(Context context) {
        // Channels exist only from API 26; earlier versions post notifications without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
            // Creating a channel whose id already exists changes nothing but its name, so this may
            // run on every start. IMPORTANCE_LOW shows the notification without sound.
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
