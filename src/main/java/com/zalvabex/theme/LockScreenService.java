/*
 * Draws the lock screen as a full-screen overlay window and keeps it in step with the saved
 * settings. A start reads the "lockscreen_setting" preferences, builds a LockScreenView3 or a
 * LockScreenView2 depending on sb_themeX, pushes every setting into it through
 * LockScreenController calls, and adds its root view to the WindowManager. Later starts push only
 * the settings that changed. The views call back through PassCodeHost to drag, dismiss or unlock
 * the overlay and to drive the torch through a FlashlightController. A phone-state receiver hides
 * the overlay during calls, and the static overlayView is shared by the static hideSystemUi and
 * that receiver.
 */
package com.zalvabex.theme;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.EventLogger;

public class LockScreenService extends Service implements PassCodeHost {

    /**
     * Static so hideSystemUi and the receiver can reach it; null until the first layout is added,
     * and null again after onDestroy.
     */
    public static View overlayView = null;

    /**
     * Built once in onCreate and reused each time the overlay is added.
     */
    protected WindowManager.LayoutParams layoutParams;

    private BroadcastReceiver phoneStateReceiver;

    private WindowManager windowManager;

    /**
     * The view in use; after a rebuild it matches exactly one of classicView and themeView, and
     * the other is dropped.
     */
    private LockScreenController currentView;
    private LockScreenView2 classicView;
    private LockScreenView3 themeView;

    private SharedPreferences prefs;

    /**
     * Last settings pushed to the view, compared with fresh preference values to decide what to
     * update.
     */
    private String carrierName = "";
    private String passCode = "";
    private String slideUnlockText = "";
    private String swipeUnlockText = "";
    private String wallName = "";

    /**
     * Visibility the overlay should have outside calls; the phone receiver restores the overlay
     * only when this is VISIBLE.
     */
    private int visibility = View.VISIBLE;

    /**
     * Set while ringing or off-hook; a start during a call keeps the overlay invisible.
     */
    private boolean inCall = false;
    /**
     * Null until the first layout is built, which forces a settings read and a full rebuild on the
     * first start.
     */
    private Boolean themeX = null;
    private boolean musicControl = true;
    private boolean simplePasscode = false;
    private boolean batteryPercentage = true;
    private boolean hideContent = false;
    private boolean time24h = true;
    private boolean unlockSound = false;
    private boolean unlockPasscode = true;
    private boolean appleWall = true;
    private boolean vibration = false;

    private String tag = "LockScreenService";

    /**
     * Time of the last hideLockScreen, used to suppress a reshow within 400 ms.
     */
    private long lastHideTime = 0;

    private FlashlightController flashController;

    /**
     * Sets up the phone-state receiver, the torch controller and the full-screen portrait window
     * parameters; onStartCommand adds the overlay itself later.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.ServiceLockTheme);
        prefs = getSharedPreferences("lockscreen_setting", MODE_PRIVATE);
        Log.i(tag, " onCreateservice LockScreenSevice");
        IntentFilter phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneStateFilter.setPriority(1000);
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, phoneStateFilter);
        flashController = new FlashlightController(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY is the overlay type from Android O on; older versions use
        // TYPE_SYSTEM_ERROR.
        final int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams = new WindowManager.LayoutParams(type
                , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                , PixelFormat.TRANSLUCENT);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles three kinds of start. needUnlock hides the overlay. Otherwise settings are reloaded
     * when needInitLayout (default true) is set or nothing is built yet, and then the overlay is
     * shown unless a call is active or a hide has just happened.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, " onStartCommand LockScreenService");
        // A sticky restart can deliver a null intent; then nothing is rebuilt or shown.
        if (null == intent) {
            Log.i(tag, "intent null1");
        } else {
            if (intent.getBooleanExtra("needUnlock", false)) {
                hideLockScreen();
            } else {
                boolean needInitLayout = intent.getBooleanExtra("needInitLayout", true);
                Integer needReAddLayout = null;
                if (needInitLayout || themeX == null) {
                    Log.i(tag, "checkSettingChange");
                    boolean newSimplePasscode = prefs.getBoolean("sb_simple_passcode", false);
                    boolean newUnlockPasscode = prefs.getBoolean("sb_unlock_passcode", true);
                    boolean newHideContent = prefs.getBoolean("sb_hide_content", false);
                    boolean newMusicControl = prefs.getBoolean("sb_music_control", true);
                    boolean newVibration = prefs.getBoolean("sb_vibration", false);
                    boolean newUnlockSound = prefs.getBoolean("sb_unlock_sound", false);
                    boolean newTime24h = prefs.getBoolean("sb_time_24h", true);
                    boolean newBatteryPercentage = prefs.getBoolean("sb_battery_percentage", true);
                    boolean newAppleWall = prefs.getBoolean("is_apple_wall", true);
                    // is_change_gallery is a one-shot flag: it is cleared in preferences at once,
                    // and the local copy forces the wallpaper to be reapplied even when its name
                    // is unchanged.
                    boolean changeGallery = prefs.getBoolean("is_change_gallery", false);
                    if (changeGallery) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("is_change_gallery", false);
                        prefsEditor.apply();
                    }
                    String newWallName = prefs.getString("wall_name", "2.jpg");
                    String newPassCode = prefs.getString("pass_code", "");
                    String newSwipeUnlockText = prefs.getString("swipe_unlock_text", getString(R.string.ios11x_lock_swipe_unlock));
                    String newSlideUnlockText = prefs.getString("slide_unlock_text", getString(R.string.ios11_lock_swipe_unlock));
                    String newCarrierName = prefs.getString("carrier_name", getString(R.string.carrier_name));
                    // needReAddLayout is non-null only when the window must be rebuilt: on the
                    // first read, or when sb_themeX differs from the current theme.
                    if (themeX == null) {
                        needReAddLayout = 1;
                        themeX = prefs.getBoolean("sb_themeX", true);
                    } else {
                        boolean newThemeX = prefs.getBoolean("sb_themeX", true);
                        needReAddLayout = newThemeX != themeX ? 1 : null;
                        themeX = newThemeX;
                    }
                    if (needReAddLayout != null) {
                        simplePasscode = newSimplePasscode;
                        unlockPasscode = newUnlockPasscode;
                        hideContent = newHideContent;
                        musicControl = newMusicControl;
                        vibration = newVibration;
                        unlockSound = newUnlockSound;
                        time24h = newTime24h;
                        batteryPercentage = newBatteryPercentage;
                        appleWall = newAppleWall;
                        wallName = newWallName;
                        passCode = newPassCode;
                        swipeUnlockText = newSwipeUnlockText;
                        slideUnlockText = newSlideUnlockText;
                        carrierName = newCarrierName;
                        Log.i(tag, "readd Layout");
                        // The old window is removed before the new root is added, so only one
                        // overlay exists at a time.
                        if (overlayView != null) {
                            windowManager.removeView(overlayView);
                        }
                        if (themeX) {
                            themeView = new LockScreenView3(this, this);
                            currentView = themeView;
                            overlayView = themeView.rootLayout;
                            if (classicView != null) {
                                classicView = null;
                            }
                        } else {
                            if (themeView != null) {
                                themeView = null;
                            }
                            classicView = new LockScreenView2(this, this);
                            currentView = classicView;
                            overlayView = classicView.root;
                        }
                        // A fresh view gets every setting, since it starts from its own defaults.
                        currentView.setPasscodeEnabled(simplePasscode);
                        currentView.setAllowNotifications(unlockPasscode);
                        currentView.setListVisible(!hideContent);
                        currentView.setShowMusicPanel(musicControl);
                        currentView.setVibrationEnabled(vibration);
                        currentView.setSoundEnabled(unlockSound);
                        currentView.setUse24Hour(time24h);
                        currentView.setBatteryPercentageVisible(batteryPercentage);
                        currentView.setWallpaper(wallName, appleWall);
                        currentView.setPassCode(passCode);
                        currentView.setSwipeUnlockText(swipeUnlockText);
                        currentView.setSlideUnlockText(slideUnlockText);
                        currentView.setCarrierName(carrierName);
                        EventLogger.logEvent("Lock_Screen_Show");
                        windowManager.addView(overlayView, layoutParams);
                        // The immersive flags hide the status and navigation bars; the listener
                        // reapplies them whenever the system changes UI visibility, for example
                        // when a swipe reveals the bars.
                        overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        overlayView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                hideSystemUi();
                            }
                        });
                    } else {
                        // The same view is kept, and each setting is pushed only when its value
                        // changed, so unchanged parts are not redrawn.
                        if (simplePasscode != newSimplePasscode) {
                            simplePasscode = newSimplePasscode;
                            currentView.setPasscodeEnabled(simplePasscode);
                        }
                        if (unlockPasscode != newUnlockPasscode) {
                            unlockPasscode = newUnlockPasscode;
                            currentView.setAllowNotifications(unlockPasscode);
                        }
                        if (hideContent != newHideContent) {
                            hideContent = newHideContent;
                            currentView.setListVisible(!hideContent);
                        }
                        if (musicControl != newMusicControl) {
                            musicControl = newMusicControl;
                            currentView.setShowMusicPanel(musicControl);
                        }
                        if (vibration != newVibration) {
                            vibration = newVibration;
                            currentView.setVibrationEnabled(vibration);
                        }
                        if (unlockSound != newUnlockSound) {
                            unlockSound = newUnlockSound;
                            currentView.setSoundEnabled(unlockSound);
                        }
                        if (time24h != newTime24h) {
                            time24h = newTime24h;
                            currentView.setUse24Hour(time24h);
                        }
                        if (batteryPercentage != newBatteryPercentage) {
                            batteryPercentage = newBatteryPercentage;
                            currentView.setBatteryPercentageVisible(batteryPercentage);
                        }
                        if (appleWall != newAppleWall || !wallName.equals(newWallName) || changeGallery) {
                            appleWall = newAppleWall;
                            wallName = newWallName;
                            currentView.setWallpaper(wallName, appleWall);
                        }
                        if (!passCode.equals(newPassCode)) {
                            passCode = newPassCode;
                            currentView.setPassCode(passCode);
                        }
                        if (!swipeUnlockText.equals(newSwipeUnlockText)) {
                            swipeUnlockText = newSwipeUnlockText;
                            currentView.setSwipeUnlockText(swipeUnlockText);
                        }
                        if (!slideUnlockText.equals(newSlideUnlockText)) {
                            slideUnlockText = newSlideUnlockText;
                            currentView.setSlideUnlockText(slideUnlockText);
                        }
                        if (!carrierName.equals(newCarrierName)) {
                            carrierName = newCarrierName;
                            currentView.setCarrierName(carrierName);
                        }
                    }
                    // Called on every settings reload, whether or not the view was rebuilt.
                    currentView.setWifiIconVisible(null);
                }
                // A start that is not a layout request and comes within 400 ms of a hide keeps the
                // overlay hidden; for example, hidden at 1000 and started at 1300 gives 300, so
                // INVISIBLE.
                if (System.currentTimeMillis() - lastHideTime <= 400 && !needInitLayout) {
                    visibility = View.INVISIBLE;
                } else {
                    visibility = View.VISIBLE;
                }
                // During a call the overlay stays invisible and the camera is not opened;
                // visibility still records the wanted state for when the call ends.
                if (inCall) {
                    overlayView.setVisibility(View.INVISIBLE);
                } else {
                    flashController.openCamera();
                    overlayView.setVisibility(visibility);
                    if (visibility == View.VISIBLE) {
                        EventLogger.logEvent("Lock_Screen_Show");
                    }
                }
                // Only the classic view is reset to its second page on each start.
                if (classicView != null) {
                    classicView.showSecondPage();
                }
                hideSystemUi();
            }
        }
        return START_STICKY;
    }

    /**
     * Requires overlayView to have been added; reapplies the same immersive flags used in the
     * rebuild.
     */
    public static void hideSystemUi() {
        overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Hides first, so the camera is released and lastHideTime is set, then removes the window and
     * the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("MyApplicaion", "onDestroy");
        hideLockScreen();
        // The window goes with the service; a new start adds a new one.
        if (overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
        unregisterReceiver(phoneStateReceiver);
    }

    @Override
    public boolean stopService(Intent name) {
        Log.i("MyApplicaion", "stopservice");
        return super.stopService(name);
    }

    /**
     * Unlocking from the view only hides the overlay; the window stays added for the next start.
     */
    @Override
    public final void onUnlocked() {
        hideLockScreen();
    }

    /**
     * Moves the overlay by deltaY pixels, clamped so y never goes above 0. For example, y -50 with
     * deltaY +80 gives 30, which is clamped to 0.
     */
    @Override
    public final void moveOverlayBy(float deltaY) {
        int newPos = (int)(overlayView.getY() + deltaY);
        if (newPos > 0) {
            newPos = 0;
        }
        overlayView.setY(newPos);
    }

    /**
     * Finishes a vertical drag. A dismiss slides the overlay up off screen over 300 ms, starting
     * no lower than three quarters of its height: with height 2000 and y -600, startY is -1500 and
     * delta is -500, ending at -2000. Otherwise the overlay slides back to 0 over 200 ms.
     */
    @Override
    public final void endMoveEvent(boolean dismiss) {
        Log.i(tag, "endMoveEvent "+dismiss);
        if (dismiss) {
            final int startY = Math.min((int)overlayView.getY(), -3 * overlayView.getHeight() / 4);
            final int delta = -overlayView.getHeight()-startY;
            int time = 300;
            new CountDownTimer(time, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Position is linear in elapsed time; ticks come as often as the 1 ms interval
                    // allows.
                    overlayView.setY(startY+(int)((time-millisUntilFinished) * 1.0f / time * delta));
                }
                @Override
                public void onFinish() {
                    hideLockScreen();
                    // y is reset after hiding so the next show starts in place.
                    overlayView.setY(0);
                    layoutParams.y = 0;
                }
            }.start();
        } else {
            final int startY = (int)(overlayView.getY());
            int time = 200;
            new CountDownTimer(time, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // This reduces to millisUntilFinished / time * startY, shrinking to 0; for
                    // startY -400 with 100 ms left it sets -200.
                    overlayView.setY((int)((time-(time-millisUntilFinished)) * 1.0f / time * startY));
                }
                @Override
                public void onFinish() {
                    // The last tick may not land on 0, so the end snaps there.
                    overlayView.setY(0);
                }
            }.start();
        }
    }

    /**
     * Delegates to the controller's own check; isTorchOnCached instead returns the torchOn field
     * that the two torch methods here update.
     */
    @Override
    public final boolean isTorchOn() {
        return flashController.isTorchOn();
    }

    @Override
    public final boolean isTorchOnCached() {
        return flashController.torchOn;
    }

    /**
     * From Android M the torch is switched through CameraManager on the first camera id. Before M
     * the old Camera API sets torch flash mode and starts a preview. torchOn changes only after
     * those calls succeed.
     */
    @Override
    public final void turnTorchOn() {
        FlashlightController controller = this.flashController;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (controller.cameraManager != null) {
                    controller.cameraManager.setTorchMode(controller.cameraManager.getCameraIdList()[0], true);
                    controller.torchOn = true;
                }
            } catch (CameraAccessException e) {
                Log.e("FlashLightProvider", e.toString());
            }
        } else if (!controller.released) {
            // Before M the camera is used only while not released, and it is opened on the first
            // torch request.
            if (controller.camera == null) {
                controller.camera = Camera.open();
            }
            if (controller.camera != null) {
                try {
                    controller.parameters = controller.camera.getParameters();
                    controller.parameters.setFlashMode("torch");
                    controller.camera.setParameters(controller.parameters);
                    controller.camera.startPreview();
                    controller.torchOn = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors turnTorchOn; before M any exception is swallowed and torchOn keeps its previous
     * value.
     */
    @Override
    public final void turnTorchOff() {
        FlashlightController controller = this.flashController;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (controller.cameraManager != null) {
                    controller.cameraManager.setTorchMode(controller.cameraManager.getCameraIdList()[0], false);
                    controller.torchOn = false;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else if (!controller.released) {
            try {
                controller.parameters = controller.camera.getParameters();
                controller.parameters.setFlashMode("off");
                controller.camera.setParameters(controller.parameters);
                controller.camera.stopPreview();
                controller.torchOn = false;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hides the overlay without removing the window. It records the hide time for the 400 ms rule
     * and releases the old-API camera before Android M. It sets visibility to INVISIBLE so the
     * call receiver will not reshow the overlay, and returns a view that handles passcode
     * navigation to its home page.
     */
    public final void hideLockScreen() {
        lastHideTime = System.currentTimeMillis();
        if (null != flashController) {
            FlashlightController controller = this.flashController;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (controller.camera != null) {
                    controller.camera.release();
                }
                controller.released = true;
            }
        }
        EventLogger.logEvent("Lock_Screen_Hide");
        visibility = View.INVISIBLE;
        if (overlayView != null) {
            overlayView.setVisibility(View.INVISIBLE);
        }
        if (currentView instanceof PassCodeListener) {
            ((PassCodeListener)currentView).navigateTo(LockScreenView3.PageState.HOME);
        }
    }

    /**
     * Tracks call state: ringing or off-hook hides the overlay, and idle restores it only if it
     * should be visible; other states are ignored.
     */
    private final class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                inCall = false;
                if (LockScreenService.overlayView != null && visibility == View.VISIBLE) {
                    LockScreenService.overlayView.setVisibility(View.VISIBLE);
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                inCall = true;
                if (LockScreenService.overlayView != null) {
                    LockScreenService.overlayView.setVisibility(View.INVISIBLE);
                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                inCall = true;
                if (LockScreenService.overlayView != null) {
                    LockScreenService.overlayView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
