// Stand-in for Fabric (shrunk name c_2, as LockScreenApplication and EventLogger call it): starts the
// given kits locally and logs through android.util.Log; sends nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.a.ab;
import com.crashlytics.android.a.b_2;

public final class c_2 {
    private static final Logger LOGGER = new Logger();

    private c_2() {
    }

    /**
     * Starts the kits. A Crashlytics kit (com.crashlytics.android.a_2) makes the Answers
     * instance b_2.c() ready: its events handler b is set, so custom events reach the processor.
     */
    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            if (kit instanceof com.crashlytics.android.a_2) {
                b_2 answers = b_2.c();
                synchronized (answers) {
                    if (answers.b == null) {
                        answers.b = new ab();
                    }
                }
                LOGGER.a("Fabric", "Started kit " + kit + " for " + context);
            } else {
                LOGGER.d("Fabric", "Unknown kit ignored: " + kit);
            }
        }
    }

    /** The logger. */
    public static Logger a() {
        return LOGGER;
    }

    /** Writes Fabric's messages to logcat. */
    public static final class Logger {
        private Logger() {
        }

        /** A warning. */
        public void d(String tag, String msg) {
            Log.w(tag, msg);
        }

        /** A debug line. */
        public void a(String tag, String msg) {
            Log.d(tag, msg);
        }
    }
}
