/*
 * Started, unbound service. Each start command begins a new thread that runs a WorkRunnable with
 * the start intent, and sets the running flag, which onDestroy clears. On API 26 and later it
 * first builds an empty notification on a fixed channel id. Below API 29 that notification is
 * passed to startForeground; from API 29 it goes to NotificationHelper.
 */
package com.draletro.simpleclockwidget;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import tasks.WorkRunnable;

import notifications.NotificationHelper;

public class WidgetUpdateService extends Service
{
    public boolean running = true;

    @Override
    public final IBinder onBind(Intent intent)
    {
        // Null from onBind means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelid = "com.draletro.simpleclockwidget.channelid";
            Notification notification = new Notification.Builder(this, channelid)
                .setContentTitle("")
                .setContentText("").build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NotificationHelper.showNotification(this, notification);
            } else {
                startForeground(94375, notification);
            }
        }

        running = true;
        new Thread(new WorkRunnable(this, 8, intent)).start();
        // START_NOT_STICKY means the system does not recreate the service after killing it until
        // another start is requested.
        return START_NOT_STICKY;
    }
}
