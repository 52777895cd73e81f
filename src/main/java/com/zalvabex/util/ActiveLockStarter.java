/*
 * Starts ActiveLockService. On Android 8.0 and later it uses startForegroundService, since
 * background apps there cannot start plain services; before that it uses startService.
 */
package com.zalvabex.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalvabex.theme.ActiveLockService;

public final class ActiveLockStarter {
    public static void startActiveLock(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, ActiveLockService.class));
        } else {
            context.startService(new Intent(context, ActiveLockService.class));
        }
    }
}
