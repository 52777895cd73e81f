// Stand-in for the Answers events handler (shrunk name ab, as EventLogger reads it): holds the processor.
package com.crashlytics.android.a;

public final class ab {
    /** The processor events are handed to. */
    public final f b = new f();
}
