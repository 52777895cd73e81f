/*
 * Toggles do-not-disturb from its tile in the control center. A press and a release animate the
 * tile's scale, and a tap needs at most 20 px of movement per axis and under 200 ms. Below API 23
 * a tap flips the global zen_mode setting between 0 and 1, but only from API 17; from API 23 it
 * switches the notification manager's interruption filter between ALL and ALARMS. The tile's icon
 * and background change only after the write returns without throwing.
 */
package com.zalvabex.theme;

import android.app.NotificationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

final class DndTouchListener implements View.OnTouchListener {
   /**
    * Where the last ACTION_DOWN landed; ACTION_UP measures the movement from here.
    */
   private float downX;
   private float downY;
   final ControlCenterView owner;
   /**
    * Tap limit in pixels per axis: up at (115, 88) after down at (100, 100) gives 15 and 12, which
    * passes.
    */
   private int touchSlop;

   DndTouchListener(ControlCenterView owner) {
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
            // Example: down at 1000 ms and up at 1190 ms gives a 190 ms press, which counts as a
            // tap.
            if(withinSlop && event.getEventTime() - event.getDownTime() < 200L) {
               EventLogger.logEvent("Control_Center_DoNotDisturb_Click");
               ControlCenterView controlCenter = this.owner;
               if(Build.VERSION.SDK_INT < 23) {
                  try {
                     if(Build.VERSION.SDK_INT >= 17) {
                        // Any nonzero zen_mode counts as on, so a tap from any active mode writes
                        // 0 and a tap from 0 writes 1.
                        if(Settings.Global.getInt(controlCenter.context.getContentResolver(), "zen_mode") == 0) {
                           Settings.Global.putInt(controlCenter.context.getContentResolver(), "zen_mode", 1);
                           controlCenter.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
                           controlCenter.dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
                        } else {
                           Settings.Global.putInt(controlCenter.context.getContentResolver(), "zen_mode", 0);
                           controlCenter.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
                           controlCenter.dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
                        }
                     }
                  } catch (Settings.SettingNotFoundException exception) {
                     // A missing zen_mode setting leaves both the setting and the icon untouched.
                     exception.printStackTrace();
                  } catch (SecurityException exception) {
                     // Writing the global table needs WRITE_SECURE_SETTINGS. Without it nothing is
                     // written and the icon stays as it was.
                     exception.printStackTrace();
                  }
               } else if(!controlCenter.notificationManager.isNotificationPolicyAccessGranted()) {
                  // Without notification policy access the tap changes nothing, and the icon stays
                  // as it was.
               } else if(controlCenter.notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
                  // Any filter other than ALL is treated as on, so the tap returns to ALL.
                  controlCenter.notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                  controlCenter.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_off);
                  controlCenter.dndButton.setBackgroundResource(R.drawable.control_center_group_shape);
               } else {
                  // Android requires notification policy access
                  // for setInterruptionFilter and throws SecurityException without it.
                  controlCenter.notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
                  // ALARMS lets only alarms through; bindViews() also shows this filter as on.
                  controlCenter.dndButton.setImageResource(R.drawable.ios11_control_center_dnd_on);
                  controlCenter.dndButton.setBackgroundResource(R.drawable.control_center_group_3_shape);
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

      // Consuming every event keeps the rest of the gesture here and keeps the view's own click
      // handling from running.
      return true;
   }
}
