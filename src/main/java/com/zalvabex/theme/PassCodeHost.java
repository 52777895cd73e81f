/*
 * Callbacks into the hosting lock screen; PassCodeView calls onUnlocked once a correct code is
 * entered.
 */
package com.zalvabex.theme;

public interface PassCodeHost  {
   public boolean isTorchOnCached();
   public boolean isTorchOn();
   public void endMoveEvent(boolean dismiss);
   public void turnTorchOn();
   public void turnTorchOff();
   public void onUnlocked();
   public void moveOverlayBy(float deltaY);
}
