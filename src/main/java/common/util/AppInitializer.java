/*
 * Starts the active-lock service from a settings activity when the stored enable flag allows it.
 */
package common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.util.ActiveLockStarter;

public final class AppInitializer {
    /**
     * Called by the settings screens on create. When the lock screen is enabled (the default when
     * the preference was never written), it starts the active-lock service, as RebootReceiver does
     * after boot, so the lock screen works without waiting for a reboot.
     */
    public static void init(Activity activity) {
        // A private preference file read on every call, so a change saved elsewhere counts the
        // next time a screen is created.
        SharedPreferences preferences = activity.getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
        // A stored false only skips the start; this method stops nothing that is already running.
        if (preferences.getBoolean("sb_enable_screen_lock", true)) {
            ActiveLockStarter.startActiveLock(activity);
        }
    }
}
