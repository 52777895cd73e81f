/*
 * Application startup: after the base class initializes, it starts Fabric with Crashlytics and
 * replaces the SANS default typeface with a bundled font. It then initializes and starts AppsFlyer
 * tracking, using a listener whose callbacks all do nothing.
 */
package com.zalvabex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zalvabex.util.FontOverrider;

import common.BaseApplication;
import io.fabric.sdk.android.c_2;

import java.util.Map;

public class LockScreenApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        c_2.a(this, new com.crashlytics.android.a_2());
        // Runs in onCreate so the replaced default is in place before any view reads it.
        FontOverrider.setFont(getApplicationContext(), "SANS", "fonts/SF-UI-Display-Regular.otf");
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {
                    @Override
                    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    }

                    @Override
                    public void onInstallConversionFailure(String error) {
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                    }

                    @Override
                    public void onAttributionFailure(String error) {
                    }
                };

        // init registers the key and listener, and startTracking then begins tracking for this
        // application. The empty callbacks receive conversion and attribution data and discard it.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }
}
