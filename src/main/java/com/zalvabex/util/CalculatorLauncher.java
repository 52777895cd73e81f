/*
 * Finds a launch intent for an installed calculator app and keeps it in a static field. The cached
 * intent is checked again on every call before it is reused.
 */
package com.zalvabex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class CalculatorLauncher {
    public static Intent calculatorIntent;

    public static Intent findCalculatorIntent(Context context) {

        PackageManager packageManager = context.getPackageManager();
        if (calculatorIntent != null) {
            try {
                ActivityInfo activityInfo = calculatorIntent.resolveActivityInfo(packageManager, calculatorIntent.getFlags());
                // A cached intent that no longer resolves, or whose activity is not exported, is
                // dropped, and the package search runs again.
                if (activityInfo == null || !activityInfo.exported) {
                    calculatorIntent = null;
                } else return calculatorIntent;
            } catch (Exception e) {
                calculatorIntent = null;
            }
        }
        String packageName = null;
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            // Picks the first package whose lower-cased name contains "calcul", so a name
            // containing Calculator matches. When several match, the package manager's list order
            // decides.
            if (packageInfo.packageName.toString().toLowerCase().contains("calcul")) {
                packageName = packageInfo.packageName;
                break;
            }
        }

        // Null is cached and returned when no package matches or the match has no launcher
        // activity.
        calculatorIntent = packageName != null ? packageManager.getLaunchIntentForPackage(packageName) : null;
        return calculatorIntent;
    }
}
