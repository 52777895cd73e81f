// Stand-in for Answers (shrunk name b_2, as EventLogger calls it): the instance whose handler is set
// once the Crashlytics kit started; sends nothing.
package com.crashlytics.android.a;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** When true, custom events are refused with a warning (EventLogger checks it first). */
    public boolean a;
    /** The events handler; null until io.fabric.sdk.android.c_2 starts the Crashlytics kit. */
    public volatile ab b;

    private b_2() {
    }

    /** The instance. */
    public static b_2 c() {
        return INSTANCE;
    }
}
