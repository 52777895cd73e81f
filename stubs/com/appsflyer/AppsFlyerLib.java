// Stand-in for the AppsFlyer SDK: logs what it is given, sends nothing.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyer(stand-in)";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** Logs the key and listener; the listener is never called, as no attribution ever arrives. */
    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init devKey=" + devKey + " listener=" + listener + " context=" + context);
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking " + application);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " values=" + eventValues);
    }
}
