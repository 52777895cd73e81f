/*
 * Sends one named event to Firebase Analytics, AppsFlyer and Crashlytics Answers, then writes it
 * to the debug log. It gets the application context from LockScreenApplication, so it must run
 * after the application exists.
 */
package com.zalvabex.util;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.a.ab;
import com.crashlytics.android.a.ad;
import com.crashlytics.android.a.b_2;
import com.crashlytics.android.a.f;
import com.crashlytics.android.a.m;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvabex.LockScreenApplication;

import io.fabric.sdk.android.c_2;

public class EventLogger {
    public static void logEvent(String event) {
        FirebaseAnalytics.getInstance(LockScreenApplication.getContext()).logEvent(event, null);
        AppsFlyerLib.getInstance().trackEvent(LockScreenApplication.getContext(), event, null);
        b_2 answers = b_2.c();
        m customEvent = new m(event);
        // When answers.a is set, nothing is sent to Answers and only a warning is logged.
        // Otherwise the event is sent only if answers.b is non-null.
        if (answers.a) {
            c_2.a()
                    .d("Answers",
                    new StringBuilder("Method ").append("logCustom")
                    .append(" is not supported when using Crashlytics through Firebase.").toString());
        } else if (answers.b != null) {
            ab eventsHandler = answers.b;
            c_2.a().a("Answers", "Logged custom event: " + customEvent);
            f eventsProcessor = eventsHandler.b;
            // Builds a CUSTOM-type event that carries customEvent's name and attributes, then
            // hands it to the events processor.
            ad.a_2 eventBuilder = new ad.a_2(ad.b_2.CUSTOM);
            eventBuilder.d = customEvent.a;
            eventBuilder.e = customEvent.c.b;
            eventsProcessor.a(eventBuilder, false, false);
        }
        Log.d(EventLogger.class.getSimpleName(), "Log event : " + event);
    }
}
