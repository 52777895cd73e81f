package com.zalvabex.theme;

/**
 * Lock screen setters: the swipe and slide texts, pass code, carrier name and wallpaper, plus
 * on/off flags for each setting.
 */
public interface LockScreenController {
   void setSwipeUnlockText(String text);

   void setPassCode(String passCode);

   void setCarrierName(String carrierName);

   void setSoundEnabled(boolean enabled);

   void setSlideUnlockText(String text);

   void setListVisible(boolean visible);

   void setWifiIconVisible(Boolean visible);

   void setBatteryPercentageVisible(boolean visible);

   void setUse24Hour(boolean use24Hour);

   void setVibrationEnabled(boolean enabled);

   void setShowMusicPanel(boolean show);

   void setWallpaper(String name, boolean fromAssets);

   void setPasscodeEnabled(boolean enabled);

   void setAllowNotifications(boolean allow);
}
