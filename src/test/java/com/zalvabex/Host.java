/*
 * Stands in for the user and the system around the app under Robolectric. The constructor pauses
 * the choreographer and resets static state, so each test starts like a new device. idle, pass and
 * idleUntil move the paused main looper forward. The grant methods set the shadows a user would
 * change in Settings. runServices, launch and launchNext take the intents the app recorded in
 * ShadowApplication and bring the matching components up through Robolectric controllers, keeping
 * the service controllers in services.
 */
package com.zalvabex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zalvabex.getpermissionsetting.RequestPermissionActivity;
import com.zalvabex.mainsetting.MainSettingActivity;
import com.zalvabex.theme.ActiveLockReceiver;
import com.zalvabex.theme.LockScreenService;
import com.zalvabex.theme.LockScreensMusicControlService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part under Robolectric: grants what a user grants in Settings, and starts the
 * services and activities the app asks for, one instance per service as the system keeps.
 */
public final class Host {
    /**
     * One controller per service class. A second start of the same class reaches the same instance
     * through startCommand instead of a new create.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /** Frames run only as the clock moves, so endless animations (shimmer, hints) can't spin. */
    public Host() {
        ShadowChoreographer.setPaused(true);
        // A new device: the app's process-wide state starts over.
        ActiveLockReceiver.lockServiceStarted = false;
        LockScreenService.overlayView = null;
        RequestPermissionActivity.isVisible = false;
        MainSettingActivity.isActive = false;
        LockScreensMusicControlService.title = null;
        LockScreensMusicControlService.artist = null;
        LockScreensMusicControlService.transportControls = null;
        // STOPPED, so a previous test's playing state can't make a view show a pause icon.
        LockScreensMusicControlService.playbackState = PlaybackState.STATE_STOPPED;
    }

    /** Lets the main thread run what is due, frames included, as a moment passes. */
    public static void idle() {
        // Each call runs 100 ms of looper time. With the choreographer paused, frames due in that
        // span run as well.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Lets animations run frame by frame for this many milliseconds, in steps of 100. */
    public static void pass(int millis) {
        // Integer division: 250 gives two steps, 200 ms in all, and anything below 100 runs
        // nothing.
        for (int i = 0; i < millis / 100; i++) {
            idle();
        }
    }

    /** Lets the main thread and the app's worker threads (Glide, AsyncTask) run until the condition holds, up to 5 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Up to 250 rounds. Each round sleeps 20 ms of real time so worker threads make progress,
        // then runs 20 ms of looper time so results they posted to the main thread are handled.
        // The condition's final value is returned so the caller can assert on it.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** A finger taps the middle of a view, through the window it is in, so only a view a user can reach gets it. */
    public static void tap(View view) {
        int[] at = new int[2];
        // Coordinates are in window space, as the root's dispatchTouchEvent expects, so a view
        // covered at that point doesn't receive the tap.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0 and ACTION_UP is 1, so the down is stamped at the start and the up
            // 10 ms later, which counts as a quick tap.
            MotionEvent event = MotionEvent.obtain(down, down + 10 * action, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            // The obtained event goes back to its pool after each dispatch.
            event.recycle();
        }
        idle();
    }

    public static Application app() {
        return (Application) org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Overlay, notification access and write settings, as a user turns them on in Settings. */
    public static void grantSpecialPermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Notification access is read from this secure setting, a colon-separated list of
        // component names. Writing only this service replaces any other entry.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app(), LockScreensMusicControlService.class).flattenToString());
    }

    /** The rest the permission screen asks for: DND access and the runtime permissions. */
    public static void grantOtherPermissions() {
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts every service the app asked for since the last call; stops those it stopped. */
    public void runServices() {
        ShadowApplication shadowApp = shadowOf(app());
        // Idle first, so starts posted to the main thread are recorded before the queue is read.
        idle();
        Intent intent;
        // Each intent leaves Robolectric's queue once. A service that starts another service
        // during startCommand adds to the same queue, and this loop drains that too.
        while ((intent = shadowApp.getNextStartedService()) != null) {
            Class<? extends Service> cls = serviceClass(intent);
            ServiceController<? extends Service> controller = services.get(cls);
            if (controller == null) {
                // create runs only on the first start of a class; every later start gets
                // startCommand with its own intent.
                controller = Robolectric.buildService(cls, intent).create();
                services.put(cls, controller);
            }
            // No flags, and start id 1 for every start.
            controller.withIntent(intent).startCommand(0, 1);
            idle();
        }
        // Stops are handled only after all starts, so a service started and stopped in the same
        // round is created first and then destroyed.
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            // Removing the controller lets a later start create a new instance.
            ServiceController<? extends Service> controller = services.remove(serviceClass(intent));
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // The class comes from the intent's explicit component; a class that can't be found
            // fails the test as an AssertionError.
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Binds a service as the system does (a notification listener once access is granted); later starts reach it. */
    public <T extends Service> T bind(Class<T> cls) {
        ServiceController<T> controller = Robolectric.buildService(cls).create();
        controller.bind();
        // Replaces any controller kept for the class, so later starts in runServices go to this
        // bound instance.
        services.put(cls, controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls);
        // Null when the class was never started or bound, or has been stopped since.
        return controller == null ? null : (T) controller.get();
    }

    /** Launches the next activity of this app that was started, or null if none was. */
    public static Activity launchNext() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            // Activities of other packages, such as settings or store screens, are taken from the
            // queue and skipped. Each call launches at most one activity of this app.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                return launch(intent);
            }
        }
        return null;
    }

    /** Starts an activity as the system does: one that finishes in onCreate is not resumed. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).create();
            // An activity that called finish in onCreate is only created, because the system would
            // never show it.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The windows the app added over other apps. */
    public static List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only application-overlay windows are kept, so activity windows are excluded.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /** The texts a user can see in a view tree. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree from the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; texts are collected depth-first in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
