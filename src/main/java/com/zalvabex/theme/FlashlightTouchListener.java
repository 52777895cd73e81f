package com.zalvabex.theme;

import android.view.MotionEvent;
import android.view.View;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

/**
 * A quick tap toggles the flashlight through flashlightHelper. It is attached only when the device
 * has a flash.
 */
final class FlashlightTouchListener implements View.OnTouchListener {
   private float downX;
   private float downY;
   final ControlCenterView owner;
   private int touchSlop;

   FlashlightTouchListener(ControlCenterView owner) {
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
            if(withinSlop && event.getEventTime() - event.getDownTime() < 200L) {
               EventLogger.logEvent("Control_Center_Flashlight_Click");
               // isTorchOnCached() picks the direction. When off, the icon turns on and
               // turnTorchOn() runs; otherwise the icon turns off and turnTorchOff() runs. The icon
               // is set before the helper call.
               if(!this.owner.flashlightHelper.isTorchOnCached()) {
                  this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                  this.owner.flashlightButton.setBackgroundResource(R.drawable.control_center_flash_light_on_shape);
                  this.owner.flashlightHelper.turnTorchOn();
               } else {
                  this.owner.flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                  this.owner.flashlightButton.setBackgroundResource(R.drawable.control_center_group_shape);
                  this.owner.flashlightHelper.turnTorchOff();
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

      return true;
   }
}
