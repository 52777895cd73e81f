/*
 * Drives the pass code entry page: it inflates the layout, feeds the keypad grid and turns key
 * presses into a code that is checked once it reaches the expected length. Calls must run in
 * order. getView builds the views and fills dotViews, hintText and handleText. setPassCode then
 * fixes the code and its length and allocates the entry buffer, and only after that can keys be
 * pressed. A match triggers the optional vibration and sound and reports the unlock to the
 * listener and the host; a mismatch shakes the prompt and clears the entry.
 */
package com.zalvabex.theme;

import com.zalvabex.theme.LockScreenView3.PageState;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;

import java.util.Arrays;

public final class PassCodeView {
   /**
    * Read only when a correct code completes; both start off, so there is no feedback until a
    * caller sets them.
    */
   boolean soundEnabled = false;
   boolean vibrationEnabled = false;
   PassCodeListener listener;
   private PassCodeHost host;
   private KeypadAdapter keypadAdapter;
   View[] dotViews;
   GridView keypadGrid;
   /**
    * Number of digits entered so far, which is also the index of the next dot and enteredCodes
    * slot to fill.
    */
   Integer enteredCount = 0;
   /**
    * Stays 4 until setPassCode replaces it with the length of the code.
    */
   Integer codeLength = 4;
   private LinearLayout dotsContainer;
   private ImageView lockIcon;
   private TextView hintText;
   /**
    * Null until setPassCode allocates one slot per digit; a slot left over from a deleted digit is
    * overwritten by the next key.
    */
   private Integer[] enteredCodes;
   private String passCode = "";
   private TextView handleText;
   private TextView emergencyText;
   Context context;
   OnTouchListener keyTouchListener = new OnTouchListener() {
      @Override
      public final boolean onTouch(View view, MotionEvent motionEvent) {
         // Only ACTION_DOWN is handled, so each touch adds at most one digit.
         if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final Integer currentKey = (Integer) view.getTag();
            // Keys 0-8 are the digits 1-9; any other key counts as 0
            final Integer numberPressed = currentKey < 9 ? currentKey + 1 : 0;
            // Presses beyond the expected length are ignored, including during the shake before
            // resetEntry runs.
            if (enteredCount < codeLength) {
               enteredCodes[enteredCount] = numberPressed;
               // A disabled dot marks a filled position; Delete and resetEntry enable dots again.
               dotViews[enteredCount].setEnabled(false);
               enteredCount++;
               updateHandleText();
               if (enteredCount == codeLength) {
                  // Arrays.toString gives text such as [1, 2, 3, 4]; the regex strips brackets,
                  // commas and spaces, leaving 1234 to compare with passCode.
                  String currentCode = Arrays.toString(enteredCodes)
                                                      .replaceAll("\\[|\\]|,|\\s", "");
                  if (currentCode.equals(passCode)) {
                     // Clearing first resets the count and dots before the listener and host react
                     // to the unlock.
                     resetEntry();
                     if (vibrationEnabled) {
                        Vibrator vibrator =
                            (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                           // VibrationEffect exists only from API 26; older devices use the plain
                           // duration overload, and both paths vibrate for 100 ms.
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                              vibrator.vibrate(
                                  VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                           } else {
                              vibrator.vibrate(100);
                           }
                        }
                     }
                     if (soundEnabled) {
                        // MediaPlayer.create returns null when the sound cannot be prepared, so
                        // the check avoids a crash. The player is released once the sound ends.
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.unlock_sound);
                        if (mp != null) {
                           mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                              @Override
                              public void onCompletion(MediaPlayer player) {
                                 player.release();
                              }
                           });
                           mp.start();
                        }
                     }
                     listener.setUnlocked(true);
                     host.onUnlocked();
                     if (listener != null) {
                        listener.navigateTo(PageState.HOME);
                     }
                     // Returning false leaves the event unconsumed, so the view's own touch
                     // handling still runs.
                     return false;
                  } else {
                     // Wrong code: shake the icon, hint and dots, then reset
                     ObjectAnimator iconRight = ObjectAnimator.ofFloat(lockIcon, "translationX", 50);
                     ObjectAnimator hintRight = ObjectAnimator.ofFloat(hintText, "translationX", 50);
                     ObjectAnimator dotsRight =
                         ObjectAnimator.ofFloat(dotsContainer, "translationX", 50);

                     // Each move lasts 50 ms, so the shake takes 150 ms: right to 50 px, left to
                     // -50, then back to 0.
                     iconRight.setDuration(50);
                     hintRight.setDuration(50);
                     dotsRight.setDuration(50);

                     ObjectAnimator iconLeft =
                         ObjectAnimator.ofFloat(lockIcon, "translationX", -50);
                     ObjectAnimator hintLeft =
                         ObjectAnimator.ofFloat(hintText, "translationX", -50);
                     ObjectAnimator dotsLeft =
                         ObjectAnimator.ofFloat(dotsContainer, "translationX", -50);
                     iconLeft.setDuration(50);
                     hintLeft.setDuration(50);
                     dotsLeft.setDuration(50);

                     ObjectAnimator iconBack =
                         ObjectAnimator.ofFloat(lockIcon, "translationX", 0);
                     ObjectAnimator hintBack =
                         ObjectAnimator.ofFloat(hintText, "translationX", 0);
                     ObjectAnimator dotsBack =
                         ObjectAnimator.ofFloat(dotsContainer, "translationX", 0);
                     iconBack.setDuration(50);
                     hintBack.setDuration(50);
                     dotsBack.setDuration(50);

                     AnimatorSet set = new AnimatorSet();
                     // The with() calls keep the icon, hint and dots moving together within each
                     // of the three groups.
                     set.play(iconRight).with(hintRight).with(dotsRight);
                     set.play(iconLeft).with(hintLeft).with(dotsLeft);
                     set.play(iconBack).with(hintBack).with(dotsBack);
                     // Chains the groups through their icon animators as right, left, back;
                     // without this line all three groups would start at once.
                     set.play(iconLeft).after(iconRight).before(iconBack);
                     set.start();
                     // Adding the listener after start() still works, because iconBack only begins
                     // once the first two groups have finished.
                     iconBack.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                           super.onAnimationCancel(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                           // The extra 50 ms means the entry clears about 200 ms after the last
                           // digit is pressed.
                           new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                 resetEntry();
                              }
                           }, 50);
                           super.onAnimationEnd(animation);
                        }
                     });
                  }
               }
            }
         }
         return false;
      }
   };

   public PassCodeView(Context context, PassCodeHost host, PassCodeListener listener) {
      this.context = context;
      this.host = host;
      this.listener = listener;
   }

   /**
    * Needs getView to have run first, because it writes to dotViews and hintText. The first four
    * dots are always shown; a length of 5 also shows dot 4, and any other length above 4 shows all
    * six.
    */
   public final void setPassCode(String passcode) {
      passCode = passcode;
      codeLength = passcode.length();
      // A fresh buffer and a zero count discard any partial entry typed against the previous code.
      enteredCodes = new Integer[codeLength];
      enteredCount = 0;
      dotViews[0].setVisibility(View.VISIBLE);
      dotViews[1].setVisibility(View.VISIBLE);
      dotViews[2].setVisibility(View.VISIBLE);
      dotViews[3].setVisibility(View.VISIBLE);
      if (codeLength == 4) {
         dotViews[4].setVisibility(View.GONE);
         dotViews[5].setVisibility(View.GONE);
      } else if (codeLength == 5) {
         dotViews[4].setVisibility(View.VISIBLE);
         dotViews[5].setVisibility(View.GONE);
      } else {
         dotViews[4].setVisibility(View.VISIBLE);
         dotViews[5].setVisibility(View.VISIBLE);
      }
      hintText.setText(R.string.string_enter_pass_code);
   }

   private View rootView;

   /**
    * Inflates and wires the layout on the first call only; later calls return the same root, so
    * the listeners are attached once.
    */
   public final View getView() {
      if (rootView == null) {
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         rootView = inflater.inflate(R.layout.lock_pass_code, null);

         keypadGrid = rootView.findViewById(R.id.pass_code_gridview);
         // The adapter gets keyTouchListener, which ties every key cell back to this object's
         // entry state.
         keypadAdapter = new KeypadAdapter(context, keyTouchListener);
         keypadGrid.setAdapter(keypadAdapter);

         // Six dots cover codes of up to six digits; setPassCode decides how many are visible.
         dotViews = new View[6];
         dotViews[0] = rootView.findViewById(R.id.pass_code_dots_0);
         dotViews[1] = rootView.findViewById(R.id.pass_code_dots_1);
         dotViews[2] = rootView.findViewById(R.id.pass_code_dots_2);
         dotViews[3] = rootView.findViewById(R.id.pass_code_dots_3);
         dotViews[4] = rootView.findViewById(R.id.pass_code_dots_4);
         dotViews[5] = rootView.findViewById(R.id.pass_code_dots_5);
         hintText = rootView.findViewById(R.id.pass_code_hint_text);
         lockIcon = rootView.findViewById(R.id.pass_code_lock_icon);
         dotsContainer = rootView.findViewById(R.id.pass_code_dots_container);

         handleText = rootView.findViewById(R.id.pass_code_handle);
         handleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               // With nothing entered the handle acts as Cancel and leaves for the home page;
               // otherwise it acts as Delete.
               if (enteredCount == 0) {
                  if (listener != null) {
                     listener.navigateTo(PageState.HOME);
                  }
                  listener.setUnlocked(false);
               } else {
                  // Decrementing first makes enteredCount point at the last filled dot, which is
                  // then enabled again.
                  enteredCount--;
                  dotViews[enteredCount].setEnabled(true);
                  updateHandleText();
               }
            }
         });
         updateHandleText();

         emergencyText = rootView.findViewById(R.id.pass_code_emergency);
         emergencyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(context, TransparentActivity.class);
               intent.putExtra("ACTIVITY_CALL", 1);
               // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context
               // that is not an activity.
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                   Intent.FLAG_ACTIVITY_NO_USER_ACTION |
                                   Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(intent);
            }
         });
      }
      return rootView;
   }

   /**
    * Usable only after getView, which assigns hintText.
    */
   public final void showEnterPrompt() { hintText.setText(R.string.string_enter_pass_code); }

   public final void hideKeypad() {
      int i;
      // Hides as many dots as the code has digits, then hides keypad cells in the loop below.
      for (i = 0; i < codeLength; i++) {
         dotViews[i].setVisibility(View.GONE);
      }
      int k;
      int lastPosition = keypadGrid.getLastVisiblePosition();
      // Keeps the empty cell (9) and the last cell (11)
      for (k = keypadGrid.getFirstVisiblePosition(); k <= lastPosition; k++) {
         if (k != 9 && k != 11) {
            View view = keypadGrid.getChildAt(k);
            view.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Shared by the success path and the delayed end of the shake: it zeroes the count, shows
    * Cancel and enables all six dots again.
    */
   final void resetEntry() {
      enteredCount = 0;
      updateHandleText();
      for (View dot : dotViews) {
         dot.setEnabled(true);
      }
      hintText.setText(R.string.string_try_again);
   }

   /**
    * Called after every change to enteredCount so that the handle label always matches the entry
    * state.
    */
   final void updateHandleText() {
      if (enteredCount == 0) {
         handleText.setText(R.string.string_Cancel);
      } else {
         handleText.setText(R.string.string_Delete);
      }
   }
}
