// Stand-in for the Firebase Analytics SDK: logs what it is given, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics(stand-in)";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.d(TAG, "getInstance(" + context + ")");
        }
        return instance;
    }

    /**
     * Only logs the event here, unlike Firebase Analytics, which records it for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " params=" + params);
    }
}
