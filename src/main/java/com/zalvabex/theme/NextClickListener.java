/*
 * Skips to the next track by sending a KEYCODE_MEDIA_NEXT press as a down event followed by an up
 * event. From API 19 both go through the owner's AudioManager.dispatchMediaKeyEvent(); earlier
 * versions broadcast them as ACTION_MEDIA_BUTTON intents instead. The tap is logged after sending.
 */
package com.zalvabex.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.zalvabex.util.EventLogger;

final class NextClickListener implements View.OnClickListener {
   final ControlCenterView owner;

   NextClickListener(ControlCenterView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
      KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
      if(Build.VERSION.SDK_INT >= 19) {
         this.owner.audioManager.dispatchMediaKeyEvent(keyDown);
         this.owner.audioManager.dispatchMediaKeyEvent(keyUp);
      } else {
         long uptime = SystemClock.uptimeMillis();
         Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, (Uri)null);
         KeyEvent downEvent = new KeyEvent(uptime, uptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
         intent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
         this.owner.context.sendBroadcast(intent, (String)null);
         KeyEvent upEvent = new KeyEvent(uptime, uptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
         // putExtra replaces the down event stored under EXTRA_KEY_EVENT, so the second broadcast
         // of the reused intent carries the up event.
         intent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
         this.owner.context.sendBroadcast(intent, (String)null);
      }

      EventLogger.logEvent("Control_Center_Music_Next_Click");
   }
}
