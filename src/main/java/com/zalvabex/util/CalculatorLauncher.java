package com.zalvabex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class CalculatorLauncher {
    public static Intent calculatorIntent;

    /**
     * Returns a launch intent for the first installed package whose name contains "calcul", or
     * null. The result is cached in calculatorIntent.
     */
    public static Intent findCalculatorIntent(Context context) {

        PackageManager mPackageManager = context.getPackageManager();
        // The cached intent is reused only while it still resolves to an exported activity.
        if (calculatorIntent != null) {
            try {
                ActivityInfo ai = calculatorIntent.resolveActivityInfo(mPackageManager, calculatorIntent.getFlags());
                if (ai == null || !ai.exported) {
                    calculatorIntent = null;
                } else return calculatorIntent;
            } catch (Exception e) {
                calculatorIntent = null;
            }
        }
        String tmpName = null;
        // When several packages match, the order from getInstalledPackages decides which one wins.
        for (PackageInfo packageInfo : mPackageManager.getInstalledPackages(0)) {
            if (packageInfo.packageName.toString().toLowerCase().contains("calcul")) {
                tmpName = packageInfo.packageName;
                break;
            }
        }

        calculatorIntent = tmpName != null ? mPackageManager.getLaunchIntentForPackage(tmpName) : null;
        return calculatorIntent;
    }
}
