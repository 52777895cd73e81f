/*
 * Callbacks PassCodeView uses to report unlock state and to move between lock screen pages such as
 * HOME.
 */
package com.zalvabex.theme;

import com.zalvabex.theme.LockScreenView3.PageState;
public interface PassCodeListener {
   void showMessage(String message, boolean force);
   void setWifiIconVisible(Boolean visible);
   void setUnlocked(boolean unlocked);
   void navigateTo(final PageState page);
   void onBack();

}
