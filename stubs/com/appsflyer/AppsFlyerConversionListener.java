// Stand-in for the AppsFlyer SDK's conversion listener: the four callbacks LockScreenApplication
// overrides. The stand-in AppsFlyerLib receives no attribution, so it never calls them.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
