/*
 * Turns touches on the camera tile into a press animation and a tap action. Down scales the tile
 * to 103%, and up or cancel returns it to normal. Only a press shorter than 200 ms that stays
 * within the slop logs an event and starts TransparentActivity with ACTIVITY_CALL 2.
 */
package com.zalvabex.theme;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.zalvabex.util.EventLogger;

final class CameraTouchListener implements View.OnTouchListener {
   private float downX;
   private float downY;
   final ControlCenterView owner;
   /**
    * Tap limit in pixels on each axis, set to 20 by the constructor; a release 21 px away
    * horizontally is not a tap, even if it is quick.
    */
   private int touchSlop;

   CameraTouchListener(ControlCenterView owner) {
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
            // Example: down at (50, 50) at 1000 ms, up at (60, 55) at 1150 ms gives offsets 10 and
            // 5 and a 150 ms press, so the camera is launched.
            if(withinSlop && event.getEventTime() - event.getDownTime() < 200L) {
               EventLogger.logEvent("Control_Center_Camera_Click");
               Intent intent = new Intent(this.owner.context, TransparentActivity.class);
               intent.putExtra("ACTIVITY_CALL", 2);
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               this.owner.context.startActivity(intent);
            }
            break;
         }
         default:
            break;
         }
      } else {
         ControlCenterView.animateScale(view, 1.03F, 1.0F, 1.03F, 1.0F);
      }

      return true;
   }
}
