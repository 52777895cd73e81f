/*
 * Handles a broadcast by starting the lock screen when the "sb_enable_screen_lock" preference is
 * on, which is the default. It always calls ActiveLockStarter, then starts LockScreenService with
 * needInitLayout unless ActiveLockReceiver.lockServiceStarted is already set. From Android M the
 * service is started only if overlay permission is granted.
 */
package com.zalvabex.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.zalvabex.util.ActiveLockStarter;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("RebootReceiver", " action" + intent.getAction());
        SharedPreferences preferences = context.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        if (preferences.getBoolean("sb_enable_screen_lock", true)) {
            ActiveLockStarter.startActiveLock(context);
            // The shared flag keeps the service from being started again when it was already
            // started here, by LockScreensMusicControlService or elsewhere.
            if (ActiveLockReceiver.lockServiceStarted) {

            } else {
                //start lockscreen service
                Intent serviceIntent = new Intent(context, LockScreenService.class);
                serviceIntent.putExtra("needInitLayout", true);

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    if (!Settings.canDrawOverlays(context)) {
                        Log.i("RebootReceiver", " need permission to show lock screen");
                    } else {
                        context.startService(serviceIntent);
                    }
                } else {
                    context.startService(serviceIntent);
                }
                Log.i("RebootReceiver", " action start lock service");
                // Set even when the overlay permission was missing and no service was started.
                ActiveLockReceiver.lockServiceStarted = true;
            }
        } else {
            Log.i("RebootReceiver", " setting off ");
        }
    }

}
