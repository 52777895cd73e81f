/*
 * One debug-level logcat call whose tag is this class's simple name.
 */
package common.util;

import android.util.Log;

public final class Logger {
    /**
     * Writes the message to logcat at debug level.
     */
    public static void log(String message) {
        Log.d(Logger.class.getSimpleName(), message);
    }
}
