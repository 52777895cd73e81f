// Stand-in for the Answers events processor (shrunk name f, as EventLogger calls it): logs each
// event it takes, sends nothing.
package com.crashlytics.android.a;

import android.util.Log;

public final class f {
    /** Takes the event and logs it together with the two flags the caller passes. */
    public void a(ad.a_2 event, boolean flag1, boolean flag2) {
        Log.d("Answers", "Event taken (not sent): " + event + " flags=" + flag1 + "," + flag2);
    }
}
