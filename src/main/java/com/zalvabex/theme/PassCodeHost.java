package com.zalvabex.theme;

/**
 * Host of the pass code screen. PassCodeView calls onUnlocked after a correct code.
 */
public interface PassCodeHost  {
   public boolean isShowing();
   public boolean isLocked();
   public void setLocked(boolean locked);
   public void onShow();
   public void onHide();
   public void onUnlocked();
   public void setBrightness(float brightness);
}
