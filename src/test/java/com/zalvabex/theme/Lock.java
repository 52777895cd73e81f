/*
 * Test helpers that play the system's and the user's part against the lock window, so the theme
 * tests can state scenarios briefly. set writes the same "lockscreen_setting" preferences the lock
 * reads. send delivers a broadcast, runs any service it starts and returns the first overlay
 * window. boot, swipe, swipeUp and type then drive that window. flash and track give the device
 * state the lock shows, and picture and find locate images by their drawable resource. Tests call
 * set and flash before boot when the first lock shown must already see them.
 */
package com.zalvabex.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Drives the lock screen as the system and a user do. */
final class Lock {

    /** Stores settings (key, value pairs) as the settings screen does. */
    static void set(Object... pairs) {
        // Mode 0 is Context.MODE_PRIVATE. The notification test writes the same file by name.
        SharedPreferences.Editor editor = Host.app().getSharedPreferences("lockscreen_setting", 0).edit();
        // Arguments are read as key, value pairs. For example, set("sb_themeX", false,
        // "pass_code", "1234") stores one boolean and one string. An odd count fails on pairs[i +
        // 1], and a value that is neither Boolean nor String fails the cast.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) {
                editor.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
            } else {
                editor.putString((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        // commit writes before it returns, so the broadcast that follows already sees the values.
        editor.commit();
    }

    /** Sends a broadcast, runs the services it starts and gives the lock window. */
    static View send(Host host, Intent intent) {
        Host.app().sendBroadcast(intent);
        // The overlays are read only after started services have run, so a window a service adds
        // is present. get(0) throws if none was added.
        host.runServices();
        return Host.overlays().get(0);
    }

    /** The device boots with the special permissions granted. */
    static View boot(Host host) {
        Host.grantSpecialPermissions();
        return send(host, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    /** Theme X: a swipe up the bottom strip and its 300 ms slide-out. */
    static void swipeUp(View lock) {
        // The strip's parent gets a 350 px upward drag at x 0, from y 450 to y 100.
        swipe((View) lock.findViewById(R.id.lock_screen_home_bottom).getParent(), 0, 450, 0, 100);
        // The main looper is advanced past the slide-out, so callers can check isShown right away.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** A finger down, moved in four steps 10 ms apart, lifted. */
    static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // i = 1..4 gives fractions 0.25, 0.5, 0.75 and 1, and i = 5 stays at 1, so the lift
            // lands on the end point. From y 450 to y 100 the moves fall at 362.5, 275, 187.5 and
            // 100.
            float step = Math.min(i, 4) / 4f;
            // Event times are down + 10 * i, so the lift comes 50 ms after the press.
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, x0 + (x1 - x0) * step, y0 + (y1 - y0) * step, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Host.idle();
    }

    /** Presses a code's keys on the passcode page (1-9 at 0-8, 0 at 10), once they have popped in (200 ms). */
    static void type(View lock, String code) {
        // 300 ms leaves margin beyond the 200 ms pop-in.
        Host.pass(300);
        GridView keypad = lock.findViewById(R.id.pass_code_gridview);
        for (char digit : code.toCharArray()) {
            // '1' to '9' map to children 0 to 8 and '0' to child 10, so child 9 is never pressed.
            // Characters that are not digits give indexes outside the keypad.
            Host.tap(keypad.getChildAt(digit == '0' ? 10 : digit - '1'));
        }
    }

    /** The drawable resource an image shows. */
    static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The first shown image with this picture. */
    static ImageView find(View view, int picture) {
        // Search is depth-first: a view is checked before its children. isShown also needs every
        // ancestor to be visible.
        if (view instanceof ImageView && view.isShown() && picture((ImageView) view) == picture) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = find(((ViewGroup) view).getChildAt(i), picture);
            if (found != null) {
                return found;
            }
        }
        // No shown image with that resource anywhere below the view.
        return null;
    }

    /** The device has a camera with a flash. */
    static CameraManager flash() {
        // The flash feature flag and a camera with id "0" are both set up. View3Test reads the
        // torch mode of that same id.
        shadowOf(Host.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = Host.app().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return cameras;
    }

    /** The music service reports a track as it does on a session change. */
    static void track(String title, String artist) {
        // The broadcast carries no extras, so the track travels only in these static fields. They
        // must be set before the broadcast is sent.
        LockScreensMusicControlService.title = title;
        LockScreensMusicControlService.artist = artist;
        Host.app().sendBroadcast(new Intent(LockScreensMusicControlService.mediaUpdateName));
        Host.idle();
    }
}
