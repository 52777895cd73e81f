/*
 * Gives the touched view a press animation through ControlCenterView.animateScale, growing it to
 * 1.03 on touch-down and shrinking it back to 1.0 on release or cancel.
 */
package com.zalvabex.theme;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press effect only: scales up on down and back on up or cancel. Returning true keeps later events
 * arriving.
 */
final class ConnectivityGroupTouchListener implements View.OnTouchListener {
   final ControlCenterView owner;

   ConnectivityGroupTouchListener(ControlCenterView owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // getAction is compared unmasked, so a second finger's pointer-down or pointer-up matches
      // neither branch and starts no animation.
      if(event.getAction() == MotionEvent.ACTION_DOWN) {
         ControlCenterView.animateScale(view, 1.0F, 1.03F, 1.0F, 1.03F);
      } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
         ControlCenterView.animateScale(view, 1.03F, 1.0F, 1.03F, 1.0F);
      }

      return true;
   }
}
