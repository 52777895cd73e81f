/*
 * Starts activities from any context, catching only ActivityNotFoundException. Other failures,
 * such as SecurityException, still reach the caller.
 */
package common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ActivityLauncher {
    /**
     * Starts the intent. Callers pass intents that a device may not answer (emergency dialer,
     * settings screens, store links), so a missing activity is only logged. The intent's flags are
     * used as given: a caller starting from a non-activity context adds NEW_TASK itself.
     */
    public static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The intent is logged together with the exception, so logcat shows which target had
            // no activity.
            Log.w(ActivityLauncher.class.getSimpleName(), "No activity for " + intent, e);
        }
    }
}
