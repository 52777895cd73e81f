/*
 * Toggles playback by sending a KEYCODE_MEDIA_PLAY_PAUSE down and up pair, through
 * AudioManager.dispatchMediaKeyEvent() from API 19 or as ACTION_MEDIA_BUTTON broadcasts before
 * that, then redraws the play button and logs the tap.
 */
package com.zalvabex.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.zalvabex.util.EventLogger;

final class PlayClickListener implements View.OnClickListener {
   final ControlCenterView owner;

   PlayClickListener(ControlCenterView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
      KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
      if(Build.VERSION.SDK_INT >= 19) {
         this.owner.audioManager.dispatchMediaKeyEvent(keyDown);
         this.owner.audioManager.dispatchMediaKeyEvent(keyUp);
      } else {
         long uptime = SystemClock.uptimeMillis();
         Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON, (Uri)null);
         KeyEvent downEvent = new KeyEvent(uptime, uptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
         intent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
         this.owner.context.sendBroadcast(intent, (String)null);
         // Both broadcast events use the same uptime for their down time and event time.
         KeyEvent upEvent = new KeyEvent(uptime, uptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
         intent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
         this.owner.context.sendBroadcast(intent, (String)null);
      }

      // updatePlayButton() draws from the owner's isPlaying, which this listener leaves unchanged;
      // the image follows the player once metaReceiver or bindViews() sets isPlaying.
      this.owner.updatePlayButton();
      EventLogger.logEvent("Control_Center_Music_Play_Click");
   }
}
