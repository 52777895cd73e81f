/*
 * Toggles screen auto-rotation from the lock-rotate tile. Down, and up or cancel, drive a scale
 * animation. A short tap within the slop logs an event; if system settings cannot be written it
 * then starts TransparentActivity with ACTIVITY_CALL 9, and otherwise it flips
 * ACCELEROMETER_ROTATION and updates the tile's icon and background on the owning
 * ControlCenterView.
 */
package com.zalvabex.theme;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

final class LockRotateTouchListener implements View.OnTouchListener {
   private float downX;
   private float downY;
   final ControlCenterView owner;
   /**
    * Tap limit in pixels on each axis, set to 20 by the constructor.
    */
   private int touchSlop;

   LockRotateTouchListener(ControlCenterView owner) {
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
            // Press length is eventTime minus downTime: a 150 ms press passes and a 200 ms press
            // does not.
            if(withinSlop && event.getEventTime() - event.getDownTime() < 200L) {
               EventLogger.logEvent("Control_Center_LockRotate_Click");
               ControlCenterView controlCenter = this.owner;
               // Makes the same permission request as the brightness slider, and no setting
               // changes on this tap.
               if(!TransparentActivity.canWriteSettings()) {
                  Intent intent = new Intent(controlCenter.context, TransparentActivity.class);
                  intent.putExtra("ACTIVITY_CALL", 9);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  controlCenter.context.startActivity(intent);
               } else {
                  try {
                     // A value of 1 means auto-rotation is on, so this branch turns it off; any
                     // other value turns it on.
                     if(Settings.System.getInt(controlCenter.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                        // Pin the current orientation before turning auto-rotation off.
                        Settings.System.putInt(controlCenter.context.getContentResolver(), Settings.System.USER_ROTATION,
                              ((WindowManager)controlCenter.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation());
                        // With auto-rotation off, the display keeps the USER_ROTATION written just
                        // above.
                        Settings.System.putInt(controlCenter.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                        controlCenter.lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_off);
                        controlCenter.lockRotateButton.setBackgroundResource(R.drawable.control_center_group_shape);
                     } else {
                        Settings.System.putInt(controlCenter.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                        controlCenter.lockRotateButton.setImageResource(R.drawable.ios11_control_center_lock_device_on);
                        controlCenter.lockRotateButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
                     }
                  } catch (Settings.SettingNotFoundException exception) {
                     // If ACCELEROMETER_ROTATION has no value, nothing is written and the icon
                     // keeps its state.
                     exception.printStackTrace();
                  }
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

      // Consuming every event keeps the whole gesture on this listener.
      return true;
   }
}
