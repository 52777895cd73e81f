/*
 * Keeps a receiver for screen-on and screen-off broadcasts registered for as long as the service
 * runs, and tries to hold the service in the foreground with a notification. The receiver is
 * registered in onCreate and unregistered in onDestroy, so those two steps must stay paired.
 * onStartCommand only logs and asks to be restarted if the service is killed, and binding is
 * refused.
 */
package com.zalvabex.theme;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class ActiveLockService extends Service {

    /**
     * ActiveLockReceiver instance, kept so onDestroy can unregister the same object.
     */
    private BroadcastReceiver screenReceiver;

    public ActiveLockService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Priority 1000 places this receiver ahead of lower-priority receivers when the broadcast
        // is delivered in order.
        screenFilter.setPriority(1000);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ActiveLockReceiver();
        registerReceiver(screenReceiver, screenFilter);
        // From Android O a foreground notification needs a channel. IMPORTANCE_MIN is the lowest
        // the system accepts for it, and keeps the notification out of the status bar. A failure
        // here is only printed, and the service then stays in the background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_MIN;
                NotificationChannel channel = new NotificationChannel("com.android.lockscreen",
                        "My Background Service", importance);
                notificationManager.createNotificationChannel(channel);
                NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, "com.android.lockscreen");
                notifyBuilder.setCategory(Notification.CATEGORY_SERVICE);
                startForeground(2, notifyBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before Android O no channel is needed, so an empty Notification is passed to
            // startForeground.
            startForeground(1, new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(ActiveLockService.class.getSimpleName(), "start ActiveLockService");
        // START_STICKY has the system recreate the service after it is killed, which registers the
        // receiver again in onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        Log.i(ActiveLockService.class.getSimpleName(), "stop ActiveLockService");
    }
}
