/*
 * Handles the settings text in the control center. Press and release animate its scale. A short
 * tap within 20 px calls the owner's callback.onBack() when settingsCallbackEnabled is true, and
 * otherwise starts TransparentActivity with ACTIVITY_CALL 8.
 */
package com.zalvabex.theme;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalvabex.util.EventLogger;

final class SettingsTouchListener implements View.OnTouchListener {
   private float downX;
   private float downY;
   final ControlCenterView owner;
   private int touchSlop;

   SettingsTouchListener(ControlCenterView owner) {
      this.owner = owner;
      this.touchSlop = 20;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int action = event.getAction();
      // ACTION_CANCEL skips the tap check and only scales back.
      if(action != MotionEvent.ACTION_CANCEL) {
         switch(action) {
         case MotionEvent.ACTION_DOWN:
            this.downX = event.getX();
            this.downY = event.getY();
            ControlCenterView.animateScale(view, 1.0F, 1.03F, 1.0F, 1.03F);
            break;
         case MotionEvent.ACTION_UP: {
            ControlCenterView.animateScale(view, 1.03F, 1.0F, 1.03F, 1.0F);
            // A tap: the finger stayed within the slop and the press was short.
            boolean withinSlop = Math.abs(this.downX - event.getX()) <= (float)this.touchSlop
                  && Math.abs(this.downY - event.getY()) <= (float)this.touchSlop;
            // Example: a press from 1000 ms to 1120 ms that moves 5 px passes both checks; a 300
            // ms hold does not.
            if(withinSlop && event.getEventTime() - event.getDownTime() < 200L) {
               EventLogger.logEvent("Control_Center_Setting_Click");
               // A false flag, the field's default, sends the tap to TransparentActivity.
               if(!this.owner.settingsCallbackEnabled) {
                  Intent intent = new Intent(this.owner.context, TransparentActivity.class);
                  intent.putExtra("ACTIVITY_CALL", 8);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  this.owner.context.startActivity(intent);
               } else {
                  this.owner.callback.onBack();
               }
            }
            break;
         }
         default:
            break;
         }
      } else {
         ControlCenterView.animateScale(view, 1.03F, 1.0F, 1.03F, 1.0F);
      }

      // Returning true keeps the following events of the gesture on this listener.
      return true;
   }
}
