/*
 * Builds and drives a lock screen inside one FrameLayout, switching among a home, a passcode and a
 * control center page through navigateTo, which hides the page panels and then shows the chosen
 * one. Touch listeners on the status bar and on a bottom strip turn vertical drags into page
 * changes, header fades and overlay moves reported to the PassCodeHost callback. On the home page
 * a repeating hint-and-handle animation runs, its steps chained by listener classes in this
 * package that read this object's animator fields and hintText directly. Setters from
 * LockScreenController adjust status-bar items, wallpaper and panel options, while showMessage and
 * setUnlocked hold a notification and an activity launch until unlock. A broadcast receiver keeps
 * the battery text, bar and charging icon in step with system broadcasts.
 */
package com.zalvabex.theme;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.BitmapStorage;
import com.zalvabex.util.EventLogger;

import java.io.IOException;
import java.io.InputStream;

public final class LockScreenView3 implements PassCodeListener, LockScreenController {

    final String tag = this.getClass().getSimpleName();

    /**
     * Pages navigateTo switches between; one page's views are shown at a time, under the status
     * bar.
     */
    public enum PageState {
        HOME, PASSCODE, CONTROL_CENTER
    }

    // 下拉/上滑切换页面的距离阈值
    int dragThreshold = 120;

    Context context;
    FrameLayout rootLayout;
    /**
     * Home page content; its view also holds the flashlight and camera buttons added in the
     * constructor.
     */
    LockScreenView headerPanel;
    ControlCenterView controlCenterView;
    /**
     * Y offset in pixels the status bar animates to when a drag is released at or past
     * dragThreshold.
     */
    int statusBarMarginTop;
    /**
     * Receives unlock, torch, overlay-move and move-end calls from the touch handlers.
     */
    PassCodeHost callback;

    PassCodeView passcodeView;
    /**
     * Starts as PASSCODE so the constructor's final navigateTo(HOME) differs from it and runs the
     * full home setup, creating the animators the bottom-strip listener cancels.
     */
    PageState state = PageState.PASSCODE;

    private View bottomView;
    private View bottomHandle;
    private View statusBarLayout;
    /**
     * Hint text under the handle; shown, slid and faded by the home animation listeners, which
     * also hide it and reset its alpha when an animator is cancelled.
     */
    TextView hintText;
    ImageView flashlightButton;
    ImageView cameraButton;
    /**
     * Home-page animators, rebuilt on each entry to HOME; the bottom-strip DOWN handler cancels
     * any that are running.
     */
    ObjectAnimator hintFadeAnimator;
    ObjectAnimator hintSlideAnimator;
    ObjectAnimator bottomSlideOut;
    ObjectAnimator bottomSlideIn;
    ObjectAnimator bottomAlphaAnimator;
    /**
     * Runs bottomSlideOut with hintSlideAnimator and then bottomSlideIn; its end starts
     * bottomAlphaAnimator, whose end starts the set again.
     */
    AnimatorSet slideSequence;
    /**
     * Screen Y of the top of the bottom touch strip, compared with the raw touch Y on release in
     * non-secure mode.
     */
    int bottomTouchY;
    /**
     * True while a finger is down on the status bar or the bottom strip; while set,
     * navigateTo(HOME) leaves the status bar where the finger holds it.
     */
    boolean dragging = false;
    private boolean forced = false;

    /**
     * Ignored; the hint text is set through setSwipeUnlockText.
     */
    @Override
    public void setSlideUnlockText(String value) {
    }

    /**
     * Besides the local secureMode, which decides how the bottom strip and showMessage behave, the
     * same flag sets the control center's settingsCallbackEnabled.
     */
    @Override
    public void setPasscodeEnabled(boolean value) {
        secureMode = value;
        controlCenterView.settingsCallbackEnabled = value;
    }

    @Override
    public void setAllowNotifications(boolean value) {
        allowOpenNotification = value;
    }

    @Override
    public void setListVisible(boolean value) {
        headerPanel.setListVisible(value);
    }

    @Override
    public void setShowMusicPanel(boolean value) {
        headerPanel.setShowMusicPanel(value);
    }

    @Override
    public void setVibrationEnabled(boolean value) {
        passcodeView.vibrationEnabled = value;
    }

    @Override
    public void setSoundEnabled(boolean value) {
        passcodeView.soundEnabled = value;
    }

    // wifi图标，参数为null时读取系统wifi状态
    @Override
    public void setWifiIconVisible(Boolean visible) {

        Boolean isWifiEnabled;
        // null means follow the system: the icon shows exactly when WifiManager reports Wi-Fi
        // enabled.
        if (visible == null) {
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
            isWifiEnabled = wifiManager.isWifiEnabled();
        } else {
            isWifiEnabled = visible.booleanValue();
        }

        View wifiImageView = rootLayout.findViewById(R.id.lockscreen_statusbar_wifiicon);

        if (isWifiEnabled) {
            wifiImageView.setVisibility(View.VISIBLE);
        } else {
            wifiImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUse24Hour(boolean value) {
        headerPanel.setUse24Hour(value);
    }

    // 状态栏电量百分比的显示
    @Override
    public void setBatteryPercentageVisible(boolean value) {
        // Only visibility changes here; BatteryReceiver keeps the text current either way.
        TextView batteryText = (TextView) rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery);
        if (value) {
            batteryText.setVisibility(View.VISIBLE);
        } else {
            batteryText.setVisibility(View.GONE);
        }
    }

    // true时使用assets中的壁纸，否则使用保存的壁纸
    @Override
    public void setWallpaper(String imagePath, boolean fromAssets) {
        // Asset wallpapers are read from the wps/ folder; the stream is closed once the drawable
        // is built from it.
        if (fromAssets) {
            InputStream is;
            try {
                is = this.context.getAssets().open("wps/" + imagePath);
            } catch (IOException e) {
                e.printStackTrace();
                is = null;
            }
            rootLayout.setBackground(Drawable.createFromStream(is, null));
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Otherwise the image BitmapStorage holds under the name "wall" becomes the
            // background.
            Drawable background = BitmapStorage.loadBitmap(this.context, "wall");
            rootLayout.setBackground(background);
        }
    }

    @Override
    public void setPassCode(String value) {
        passcodeView.setPassCode(value);
    }

    @Override
    public void setSwipeUnlockText(String value) {
        hintText.setText(value);
    }

    // 运营商名称
    @Override
    public void setCarrierName(String value) {
        TextView carrierText = (TextView) rootLayout.findViewById(R.id.lockscreen_statusbar_textcarrier);
        carrierText.setText(value);
    }

    /**
     * When true the home page leads to the passcode page and messages wait for unlock; when false
     * bottom-strip drags go to the callback and showMessage unlocks at once.
     */
    boolean secureMode = false;

    /**
     * Gate for non-forced showMessage calls, set through setAllowNotifications.
     */
    private boolean allowOpenNotification = true;

    /**
     * Every call re-shows the passcode enter prompt; only a change of page hides the header,
     * bottom strip, keypad, passcode and control center views and then shows the target's views. A
     * call with the current page, as the bottom-strip MOVE handler makes on each move past the
     * threshold, does nothing more.
     */
    @Override
    public void navigateTo(PageState page) {
        passcodeView.showEnterPrompt();
        if (state != page) {
            state = page;
            headerPanel.inflateView().setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            passcodeView.hideKeypad();
            passcodeView.getView().setVisibility(View.GONE);
            controlCenterView.createView().setVisibility(View.GONE);

            // HOME: refresh the flashlight icon, reset the status bar, rebuild the hint and handle
            // animation cycle, then show the header and bottom strip.
            if (page == PageState.HOME) {

                // Without a camera flash the button is hidden. Otherwise its icon and background
                // follow callback.isTorchOn(): "on" when true.
                if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    flashlightButton.setVisibility(View.GONE);
                } else if (callback.isTorchOn()) {
                    flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                    flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                } else {
                    flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                    flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                }

                // Reached from a status-bar MOVE that drags back above the threshold, dragging is
                // true, so the bar stays under the finger and the header alpha the drag set is
                // kept.
                if (!dragging) {
                    headerPanel.inflateView().setAlpha(1.0f);
                    statusBarLayout.setY(0);
                    View leftStatusbarView = statusBarLayout.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftStatusbarView.getLayoutParams();
                    leftParams.width = 0;
                    leftStatusbarView.setLayoutParams(leftParams);
                    View rightStatusbarView = statusBarLayout.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightStatusbarView.getLayoutParams();
                    rightParams.width = 0;
                    rightStatusbarView.setLayoutParams(rightParams);
                }

                // Hint fade: alpha 1 to 0 over 1 s, started by HintFadeDelayRunnable 1 s after the
                // slide ends; HintFadeListener then hides the text and resets alpha.
                hintFadeAnimator = ObjectAnimator.ofFloat(hintText, "alpha", new float[]{1.0f, 0.0f});
                hintFadeAnimator.setDuration(1000);
                hintFadeAnimator.addListener(new HintFadeListener(this));

                // Hint slide: after 500 ms the text moves from -10 to -55 px over 800 ms, ending
                // 1300 ms into the sequence; HintSlideListener makes it visible at start.
                hintSlideAnimator = ObjectAnimator.ofFloat(hintText, "translationY", new float[]{-10, -55});
                hintSlideAnimator.setStartDelay(500);
                hintSlideAnimator.setDuration(800);
                hintSlideAnimator.addListener(new HintSlideListener(this));


                // Handle returns from -70 to 0 px in 500 ms once slide-out ends.
                bottomSlideIn = ObjectAnimator.ofFloat(bottomHandle, "translationY", new float[]{-70, 0});
                bottomSlideIn.setDuration(500);

                // Alpha goes from 1 to 1, so this only waits 7 s before BottomAlphaListener
                // restarts slideSequence.
                bottomAlphaAnimator = ObjectAnimator.ofFloat(bottomHandle, "alpha", new float[]{1f, 1f});
                bottomAlphaAnimator.setDuration(7000);
                bottomAlphaAnimator.addListener(new BottomAlphaListener(this));

                // Handle rises from 0 to -70 px over 1500 ms, alongside the hint slide.
                bottomSlideOut = ObjectAnimator.ofFloat(bottomHandle, "translationY", new float[]{0, -70});
                bottomSlideOut.setDuration(1500);

                bottomSlideOut.addListener(new BottomSlideOutListener(this));

                // One cycle: 0 to 1500 ms slide-out, 500 to 1300 ms hint slide, 1500 to 2000 ms
                // slide-in, then the 7000 ms hold, about 9 s before the next cycle starts.
                slideSequence = new AnimatorSet();
                slideSequence.play(bottomSlideOut).with(hintSlideAnimator);
                slideSequence.play(bottomSlideIn).after(bottomSlideOut);
                slideSequence.start();
                // The listener is added after start(), yet still receives the end, which comes
                // 2000 ms later.
                slideSequence.addListener(new ShowBottomAlphaListener(this));

                headerPanel.inflateView().setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            } else if (page.equals(PageState.PASSCODE)) {
                EventLogger.logEvent("Lock_Screen_Passcode_Page_Show");
                // Puts the status bar back at Y 0 with zero-width spacers if a drag left it moved.
                if (statusBarLayout.getY() != 0) {
                    statusBarLayout.setY(0);
                    View leftStatusbarView = statusBarLayout.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                    RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftStatusbarView.getLayoutParams();
                    leftParams.width = 0;
                    leftStatusbarView.setLayoutParams(leftParams);
                    View rightStatusbarView = statusBarLayout.findViewById(R.id.lockscreen_statusbar_spacerightview);
                    RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightStatusbarView.getLayoutParams();
                    rightParams.width = 0;
                    rightStatusbarView.setLayoutParams(rightParams);
                }
                passcodeView.getView().setVisibility(View.VISIBLE);
                // Removing first keeps at most one pop-in queued when the page is entered again
                // before it has run.
                passcodeView.getView().removeCallbacks(animatePasscodeItems);
                // post defers the pop-in to the view's message queue, after this method returns
                // with the passcode view set VISIBLE.
                passcodeView.getView().post(animatePasscodeItems);
            } else if (page.equals(PageState.CONTROL_CENTER)) {
                // Views are bound first; the posted runnable then animates each item in and makes
                // the control center root visible.
                controlCenterView.bindViews();
                controlCenterView.createView().removeCallbacks(showControlCenterItems);
                controlCenterView.createView().post(showControlCenterItems);
            }
        }
    }

    /**
     * Calls showWithAnimation on eleven control-center items and only after that sets the root
     * VISIBLE.
     */
    private Runnable showControlCenterItems = new Runnable() {
        public final void run() {
            ControlCenterView ccViews = controlCenterView;
            ControlCenterView.showWithAnimation(ccViews.connectivityGroupLayout);
            ControlCenterView.showWithAnimation(ccViews.musicGroupLayout);
            ControlCenterView.showWithAnimation(ccViews.lockRotateButton);
            ControlCenterView.showWithAnimation(ccViews.dndButton);
            ControlCenterView.showWithAnimation(ccViews.settingsText);
            ControlCenterView.showWithAnimation(ccViews.brightnessLayout);
            ControlCenterView.showWithAnimation(ccViews.volumeLayout);
            ControlCenterView.showWithAnimation(ccViews.flashlightButton);
            ControlCenterView.showWithAnimation(ccViews.alarmButton);
            ControlCenterView.showWithAnimation(ccViews.calculatorButton);
            ControlCenterView.showWithAnimation(ccViews.cameraButton);
            ccViews.rootView.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Set by onBack; the next setUnlocked(true) launches TransparentActivity with ACTIVITY_CALL 8
     * once and clears it.
     */
    private boolean pendingActivityLaunch = false;
    /**
     * Message held until unlock; empty means nothing pending.
     */
    private String pendingNotification = "";

    /**
     * Marks the activity launch as pending, then asks for the passcode; the launch happens only if
     * setUnlocked(true) follows.
     */
    @Override
    public void onBack() {
        pendingActivityLaunch = true;
        navigateTo(PageState.PASSCODE);
    }

    /**
     * Pops in the passcode dots and the visible keypad cells: each scales from 0 to 1 and fades in
     * over 200 ms.
     */
    private Runnable animatePasscodeItems = new Runnable() {
        public void run() {

            // These three holders are shared by every pop-in animator built below.
            PropertyValuesHolder scaleXValues = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
            PropertyValuesHolder scaleYValues = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);
            PropertyValuesHolder alphaValues = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F);

            // Integer division before the cast: a 75 px wide dot gives 37, not 37.5; the same
            // value is used for pivot Y, so the pivot sits at half the width on both axes.
            float centerX = (float) (passcodeView.dotViews[0].getMeasuredWidth() / 2);
            int i;
            ObjectAnimator popInAnimator;

            // Only the first codeLength dots animate; any further entries in dotViews are left as
            // they are.
            for (i = 0; i < passcodeView.codeLength; ++i) {
                passcodeView.dotViews[i].setPivotX(centerX);
                passcodeView.dotViews[i].setPivotY(centerX);
                popInAnimator = ObjectAnimator.ofPropertyValuesHolder(passcodeView.dotViews[i], scaleXValues, scaleYValues, alphaValues);
                popInAnimator.setDuration(200L);
                popInAnimator.start();
                // Alpha 0 and VISIBLE are set after the animator starts; the animator drives alpha
                // from 0 to 1.
                passcodeView.dotViews[i].setAlpha(0.0F);
                passcodeView.dotViews[i].setVisibility(View.VISIBLE);
            }

            // The keypad grid's visible range bounds the cells that animate.
            int firstVisiblePosition = passcodeView.keypadGrid.getFirstVisiblePosition();
            int lastVisiblePosition = passcodeView.keypadGrid.getLastVisiblePosition();

            // With no child at the first visible index no keypad cell is animated.
            View firstChild = passcodeView.keypadGrid.getChildAt(firstVisiblePosition);
            if (firstChild != null) {
                // All cells use one pivot, half the first child's measured width.
                centerX = (float) (firstChild.getMeasuredWidth() / 2);
                for (i = firstVisiblePosition; i <= lastVisiblePosition; ++i) {
                    // Indexes 9 and 11 are skipped, so they get no pop-in and their alpha and
                    // visibility are left unchanged here.
                    if (i != 9 && i != 11) {
                        passcodeView.keypadGrid.getChildAt(i).setPivotX(centerX);
                        passcodeView.keypadGrid.getChildAt(i).setPivotY(centerX);
                        popInAnimator = ObjectAnimator.ofPropertyValuesHolder(passcodeView.keypadGrid.getChildAt(i), scaleXValues, scaleYValues, alphaValues);
                        popInAnimator.setDuration(200L);
                        popInAnimator.start();
                        passcodeView.keypadGrid.getChildAt(i).setAlpha(0.0F);
                        passcodeView.keypadGrid.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Holds message for delivery on unlock, but unless force is true only when
     * allowOpenNotification is set. In secure mode the passcode page is shown and delivery waits
     * for setUnlocked(true); otherwise the callback is told of the unlock and setUnlocked(true)
     * delivers the message at once.
     */
    @Override
    public void showMessage(String message, boolean force) {
        if (force || allowOpenNotification) {
            forced = force;
            pendingNotification = message;
            if (secureMode) {
                navigateTo(PageState.PASSCODE);
            } else {
                this.callback.onUnlocked();
                setUnlocked(true);
            }
        }
    }

    /**
     * true delivers what is pending: first the onBack activity launch with another onUnlocked
     * call, then the held message to LockScreensMusicControlService under the opennotification
     * extra; false drops both.
     */
    @Override
    public void setUnlocked(boolean value) {
        if (value) {
            if (pendingActivityLaunch) {
                pendingActivityLaunch = false;

                Intent intent = new Intent(this.context, TransparentActivity.class);
                intent.putExtra("ACTIVITY_CALL", 8);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.context.startActivity(intent);
                this.callback.onUnlocked();
            }
            // Clearing after sending keeps one message from being sent twice.
            if (!"".equals(pendingNotification)) {
                Intent intent = new Intent(this.context, LockScreensMusicControlService.class);
                intent.putExtra("com.android.lockscreen.opennotification", pendingNotification);
                this.context.startService(intent);
                pendingNotification = "";
            }
        } else {
            // Both pending items are discarded so a later unlock does not act on them.
            pendingNotification = "";
            pendingActivityLaunch = false;
        }
    }

    /**
     * Looked up in the status bar layout; the receiver and the percentage setter find the view
     * again by ID.
     */
    private TextView batteryText;

    /**
     * Builds the tree in order: default asset wallpaper, the three page panels, the draggable
     * status bar, the page views with the status bar above them, the battery receiver, carrier
     * name, the flashlight and camera buttons on the header, the bottom touch strip, and finally
     * the home page.
     */
    public LockScreenView3(Context context, PassCodeHost callback) {
        super();
        this.callback = callback;
        this.context = context;
        statusBarMarginTop = context.getResources().getDimensionPixelSize(
                R.dimen.lock_home_statusbar_margin_top);
        rootLayout = new FrameLayout(context);

        // Default wallpaper until setWallpaper is called; the stream is closed once the drawable
        // is built.
        InputStream is = null;
        try {
            is = this.context.getAssets().open("wps/1.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        rootLayout.setBackground(Drawable.createFromStream(is, null));
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each panel gets this object as controller; the passcode and control center panels also
        // get the callback.
        headerPanel = new LockScreenView(context, this);
        passcodeView = new PassCodeView(context, callback, this);
        // This object also registers as the passcode view's listener.
        passcodeView.listener = this;
        controlCenterView = new ControlCenterView(context, callback, this);

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);

        // Status-bar drag: the bar follows the finger's raw Y; below dragThreshold the header
        // fades and HOME is shown, at or past it the control center opens.
        statusBarLayout = layoutInflater.inflate(R.layout.lockscreen_statusbar, null);
        statusBarLayout.setOnTouchListener(new View.OnTouchListener() {
            // Raw Y of the last DOWN or MOVE.
            float startY;

            public final boolean onTouch(final View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = true;
                        startY = motionEvent.getRawY();
                        // Only a touch within the top 100 px widens the two spacers, each to the
                        // touch Y; for example Y 40 gives each spacer 40 px.
                        if (startY < 100) {
                            View leftStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftStatusbarView.getLayoutParams();
                            leftParams.width = (int) startY;
                            leftStatusbarView.setLayoutParams(leftParams);
                            View rightStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spacerightview);
                            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightStatusbarView.getLayoutParams();
                            rightParams.width = (int) startY;
                            rightStatusbarView.setLayoutParams(rightParams);
                        }
                        view.setY(startY);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // CANCEL is handled as a release: raw Y of at least dragThreshold animates the
                    // bar to statusBarMarginTop in 400 ms, a smaller Y returns it to 0 in 200 ms.
                    case MotionEvent.ACTION_UP:
                        dragging = false;
                        final float upY = motionEvent.getRawY();
                        Log.i("end ypos", " Y " + upY);
                        if (upY >= dragThreshold) {
                            final ObjectAnimator upAnimator = ObjectAnimator.ofFloat(view, "translationY", statusBarMarginTop);
                            upAnimator.setDuration(400);
                            upAnimator.addListener(new Animator.AnimatorListener() {
                                public final void onAnimationRepeat(Animator animator) {
                                }

                                public final void onAnimationStart(Animator animator) {
                                }

                                public final void onAnimationEnd(Animator animator) {
                                    // Resets only on HOME; after a drag past the threshold the
                                    // state is CONTROL_CENTER, so the bar stays at
                                    // statusBarMarginTop.
                                    resetStatusBarPosition();
                                }

                                public final void onAnimationCancel(Animator animator) {
                                    resetStatusBarPosition();
                                }
                            });
                            upAnimator.start();
                        } else {
                            final long DURATION = 200;
                            // Ticks about every 4 ms for 200 ms, moving the bar and spacers
                            // linearly from upY toward 0.
                            new CountDownTimer(DURATION, 4) {
                                public final void onTick(long millisUntilFinished) {
                                    // For example upY 90 with 100 ms left gives 45, and header
                                    // alpha 1 - 45/120 = 0.625.
                                    float newY = upY * millisUntilFinished / DURATION;
                                    Log.i("myscrollview", "scrollend 2 scrollTO");
                                    View leftStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                                    RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftStatusbarView.getLayoutParams();
                                    leftParams.width = (int) newY;
                                    leftStatusbarView.setLayoutParams(leftParams);
                                    View rightStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spacerightview);
                                    RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightStatusbarView.getLayoutParams();
                                    rightParams.width = (int) newY;
                                    rightStatusbarView.setLayoutParams(rightParams);
                                    view.setY(newY);
                                    headerPanel.inflateView().setAlpha(1.0f - newY / dragThreshold);
                                }

                                // Ends at spacers 0, bar at Y 0 and an opaque header, however many
                                // ticks ran.
                                public final void onFinish() {
                                    View leftStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                                    RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftStatusbarView.getLayoutParams();
                                    leftParams.width = 0;
                                    leftStatusbarView.setLayoutParams(leftParams);
                                    View rightStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spacerightview);
                                    RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightStatusbarView.getLayoutParams();
                                    rightParams.width = 0;
                                    rightStatusbarView.setLayoutParams(rightParams);
                                    view.setY(0);
                                    headerPanel.inflateView().setAlpha(1);
                                }
                            }.start();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float ypos = motionEvent.getRawY();
                        Log.i("ypos", " Y " + ypos);
                        // Below the threshold the spacers track Y and the header alpha is 1 -
                        // Y/120, for example 0.5 at Y 60; HOME is shown if another page was open.
                        if (ypos < dragThreshold) {
                            View leftStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spaceleftview);
                            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftStatusbarView.getLayoutParams();
                            leftParams.width = (int) ypos;
                            leftStatusbarView.setLayoutParams(leftParams);
                            View rightStatusbarView = view.findViewById(R.id.lockscreen_statusbar_spacerightview);
                            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightStatusbarView.getLayoutParams();
                            rightParams.width = (int) ypos;
                            headerPanel.inflateView().setAlpha(1.0f - ypos / dragThreshold);
                            rightStatusbarView.setLayoutParams(rightParams);
                            if (state != PageState.HOME) {
                                navigateTo(PageState.HOME);
                            }
                        } else {
                            // At or past the threshold the control center opens and the two events
                            // are logged once; later moves find state already CONTROL_CENTER.
                            if (state != PageState.CONTROL_CENTER) {
                                navigateTo(PageState.CONTROL_CENTER);
                                EventLogger.logEvent("Control_Center_Show");
                                EventLogger.logEvent("Control_Center_Show_ThemeX");
                            }
                        }
                        // The bar follows the finger on every move, in either branch.
                        view.setY(ypos);
                        startY = ypos;
                        break;
                }

                // Consuming every event keeps the later MOVE and UP events coming to this
                // listener.
                return true;
            }
        });

        batteryText = (TextView) this.statusBarLayout.findViewById(R.id.lockscreen_statusbar_textbattery);

        // Views added later draw above earlier ones; the status bar is added after these three, so
        // it draws above them.
        rootLayout.addView(headerPanel.inflateView());
        rootLayout.addView(passcodeView.getView());
        rootLayout.addView(controlCenterView.createView());

        // Any release on the control center returns to HOME; every event is consumed.
        controlCenterView.createView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    navigateTo(PageState.HOME);
                }
                return true;
            }

        });

        // Passcode and control center start hidden; the final navigateTo(HOME) shows the header
        // and bottom strip.
        passcodeView.hideKeypad();
        passcodeView.getView().setVisibility(View.GONE);
        controlCenterView.createView().setVisibility(View.GONE);

        rootLayout.addView(statusBarLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // One receiver handles power, battery-level and connectivity broadcasts;
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once.
        final BatteryReceiver batteryReceiver = new BatteryReceiver();
        IntentFilter batteryFilter = new IntentFilter(
                Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        this.context.registerReceiver(batteryReceiver, batteryFilter);
        // The service removes the root from the window only to drop this view for good.
        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LockScreenView3.this.context.unregisterReceiver(batteryReceiver);
            }
        });

        // An empty operator name keeps the layout's text; null and non-empty names are only
        // logged.
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierString = telephonyManager.getNetworkOperatorName();

        if (carrierString != null) {
            if (!carrierString.equals("")) {
                TextView carrierText = (TextView) statusBarLayout.findViewById(R.id.lockscreen_statusbar_textcarrier);
                carrierText.setText(carrierString);
            }
            Log.i(tag, "carrier " + carrierString);

        } else {
            Log.i(tag, "carrier null");
        }

        // The header's view is treated as a RelativeLayout to hold the two buttons at its bottom
        // corners.
        RelativeLayout bottomLayout = (RelativeLayout) headerPanel.inflateView();

        // Flashlight sits bottom-left, square, sized and inset by dimension resources; the camera
        // button mirrors it bottom-right.
        RelativeLayout.LayoutParams flashlightParams = new RelativeLayout.LayoutParams(
                this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size),
                this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));

        flashlightParams.leftMargin = this.context.getResources().getDimensionPixelSize(
                R.dimen.lock_home_button_margin_left_right);
        flashlightParams.setMarginStart(this.context.getResources().getDimensionPixelSize(
                R.dimen.lock_home_button_margin_left_right));

        flashlightParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        flashlightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flashlightButton = new ImageView(this.context);
        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_image_padding);
        flashlightButton.setPadding(padding, padding, padding, padding);
        flashlightButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
        flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);

        bottomLayout.addView(flashlightButton, flashlightParams);

        // Same rule as navigateTo(HOME): hidden without a flash, otherwise the icon follows
        // callback.isTorchOn().
        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashlightButton.setVisibility(View.GONE);
        } else if (callback.isTorchOn()) {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
            flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
        } else {
            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
            flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
        }

        // Press scales to 1.5 and release scales back to 1. Release switches to "on" with
        // turnTorchOn or to "off" with turnTorchOff, chosen by callback.isTorchOnCached().
        flashlightButton.setOnTouchListener(new View.OnTouchListener() {

            public final boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pulseView(flashlightButton, 1.0F, 1.5F, 1.0F, 1.5F);
                        break;
                    case MotionEvent.ACTION_UP:
                        pulseView(flashlightButton, 1.5F, 1.0F, 1.5F, 1.0F);
                        EventLogger.logEvent("Lock_Screen_Flashlight_Click");
                        if (!callback.isTorchOnCached()) {
                            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_on);
                            flashlightButton.setBackgroundResource(R.drawable.lock_home_flashlight_button_shape);
                            callback.turnTorchOn();
                        } else {
                            flashlightButton.setImageResource(R.drawable.ios11_control_center_flashlight_off);
                            flashlightButton.setBackgroundResource(R.drawable.lock_home_button_shape);
                            callback.turnTorchOff();
                        }
                        break;

                }
                return true;
            }
        });

        // camera button
        RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(
                this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size),
                this.context.getResources().getDimensionPixelSize(R.dimen.control_center_group_1_item_size));

        cameraParams.rightMargin = this.context.getResources().getDimensionPixelSize(
                R.dimen.lock_home_button_margin_left_right);
        cameraParams.setMarginEnd(this.context.getResources().getDimensionPixelSize(
                R.dimen.lock_home_button_margin_left_right));

        cameraParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.lock_home_button_margin_bottom);
        // Both RIGHT and END rules, with right margin and end margin, place it bottom-right under
        // either left-to-right or start/end resolution.
        cameraParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cameraParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cameraParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        cameraButton = new ImageView(this.context);
        cameraButton.setPadding(padding, padding, padding, padding);
        cameraButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cameraButton.setImageResource(R.drawable.ios11_control_center_camera);
        cameraButton.setBackgroundResource(R.drawable.lock_home_button_shape);

        bottomLayout.addView(cameraButton, cameraParams);

        // Press only scales up; release scales back and opens TransparentActivity with
        // ACTIVITY_CALL 2.
        cameraButton.setOnTouchListener(new View.OnTouchListener() {

            public final boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pulseView(cameraButton, 1.0F, 1.5F, 1.0F, 1.5F);
                        break;
                    case MotionEvent.ACTION_UP:
                        pulseView(cameraButton, 1.5F, 1.0F, 1.5F, 1.0F);
                        EventLogger.logEvent("Lock_Screen_Camera_Click");
                        Intent intent = new Intent(context, TransparentActivity.class);
                        intent.putExtra("ACTIVITY_CALL", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                }
                return true;
            }
        });

        // Bottom strip: full width, lock_home_bottomtouch_height tall, at the root's bottom,
        // holding the handle and the hint text.
        bottomView = layoutInflater.inflate(R.layout.lockscreen_bottom_view, null);
        bottomHandle = bottomView.findViewById(R.id.lock_screen_home_bottom);
        hintText = (TextView) bottomView.findViewById(R.id.lock_screen_home_text);

        rootLayout.setClipChildren(false);
        int bottomTouchHeight = context.getResources().getDimensionPixelSize(R.dimen.lock_home_bottomtouch_height);
        // For example a 1920 px display with a 150 px strip gives bottomTouchY 1770; the height
        // comes from the system display metrics.
        bottomTouchY = Resources.getSystem().getDisplayMetrics().heightPixels - bottomTouchHeight;

        // Gravity BOTTOM pins the strip to the root's bottom edge.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomTouchHeight);
        bottomParams.gravity = Gravity.BOTTOM;
        rootLayout.addView(bottomView, bottomParams);

        bottomView.setOnTouchListener(new View.OnTouchListener() {


            // downY is the raw Y at DOWN, startY the strip's Y at DOWN, currentY and lastY the raw
            // Y of this and the previous event.
            float downY, startY = bottomView.getY(), currentY, lastY;

            public final boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Running home animators are cancelled; their cancel listeners hide the
                        // hint text and reset its alpha.
                        dragging = true;
                        if (bottomSlideIn.isRunning()) {
                            bottomSlideIn.cancel();
                        }
                        if (bottomSlideOut.isRunning()) {
                            bottomSlideOut.cancel();
                        }
                        if (hintSlideAnimator.isRunning()) {
                            hintSlideAnimator.cancel();
                        }
                        if (hintFadeAnimator.isRunning()) {
                            hintFadeAnimator.cancel();
                        }
                        if (bottomAlphaAnimator.isRunning()) {
                            bottomAlphaAnimator.cancel();
                        }
                        if (slideSequence.isRunning()) {
                            slideSequence.cancel();
                        }
                        // The drag origin is taken again on every DOWN, so each gesture is
                        // measured from where it starts.
                        startY = view.getY();
                        currentY = motionEvent.getRawY();
                        downY = lastY = currentY;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // CANCEL is handled as a release.
                    case MotionEvent.ACTION_UP: {
                        dragging = false;
                        currentY = motionEvent.getRawY();

                        // Secure mode: a release on HOME after an upward drag animates the strip
                        // and header back to rest; a drag that reached the threshold already
                        // switched to PASSCODE, so nothing is done.
                        if (secureMode) {
                            if (state.equals(PageState.HOME)) {
                                float diff = downY - currentY;
                                if (diff > 0) {
                                    // setY puts the strip at the dragged position, then
                                    // translationY 0 and alpha 1 animate over 400 ms.
                                    view.setY(startY - diff);
                                    PropertyValuesHolder propertyYHolder = PropertyValuesHolder.ofFloat("translationY", 0);
                                    PropertyValuesHolder propertyAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 1);

                                    ObjectAnimator bottomUpAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyYHolder, propertyAlphaHolder);
                                    bottomUpAnimator.setDuration(400);
                                    bottomUpAnimator.start();
                                    ObjectAnimator headerUpAnimator = ObjectAnimator.ofFloat(headerPanel.inflateView(), "alpha", 1f);
                                    headerUpAnimator.setDuration(400);
                                    headerUpAnimator.start();
                                }
                            }
                        } else {

                            // Not secure: ending above the strip (raw Y below bottomTouchY) passes
                            // true to endMoveEvent; ending inside the strip passes false.
                            if (currentY < bottomTouchY) {
                                callback.endMoveEvent(true);
                            } else {
                                callback.endMoveEvent(false);
                            }
                        }
                        // Runs on every release; it changes the status bar only on HOME.
                        resetStatusBarPosition();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        currentY = motionEvent.getRawY();
                        if (secureMode) {
                            // Upward distance from DOWN drives the fade: 30 px gives alpha 1 -
                            // 30/120 = 0.75 for header and strip and raises the strip 30 px.
                            float diffY = downY - currentY;
                            if (diffY > 0) {
                                if (diffY < dragThreshold) {
                                    float newAlpha = 1 - diffY / dragThreshold;
                                    headerPanel.inflateView().setAlpha(newAlpha);
                                    view.setY(startY - diffY);
                                    view.setAlpha(newAlpha);
                                } else {
                                    // At 120 px or more the passcode page opens and strip and
                                    // header are restored; each further move here calls navigateTo
                                    // again, which only re-shows the prompt.
                                    navigateTo(PageState.PASSCODE);
                                    headerPanel.inflateView().setAlpha(1f);
                                    view.setY(startY);
                                    view.setAlpha(1f);
                                }
                            }
                        } else {
                            // Not secure: the overlay moves by the change since the last event,
                            // for example 800 to 780 passes -20.
                            float diffCurrentY = currentY - lastY;
                            callback.moveOverlayBy(diffCurrentY);
                        }
                        // lastY advances on every MOVE in both modes, so the non-secure delta is
                        // per event.
                        lastY = currentY;
                        break;
                    }

                }

                return true;

            }
        });

        // Needed before any touch: it creates the animators the bottom-strip DOWN handler
        // dereferences.
        this.navigateTo(PageState.HOME);
    }

    /**
     * Only on HOME: Y 0 and zero-width spacers; on other pages the status bar is left where it is.
     */
    public final void resetStatusBarPosition() {
        if (state.equals(PageState.HOME)) {
            statusBarLayout.setY(0);
            View leftStatusbarView = statusBarLayout.findViewById(R.id.lockscreen_statusbar_spaceleftview);
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftStatusbarView.getLayoutParams();
            leftParams.width = 0;
            leftStatusbarView.setLayoutParams(leftParams);
            View rightStatusbarView = statusBarLayout.findViewById(R.id.lockscreen_statusbar_spacerightview);
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightStatusbarView.getLayoutParams();
            rightParams.width = 0;
            rightStatusbarView.setLayoutParams(rightParams);
        }

    }

    /**
     * Scales both axes over 200 ms; the buttons call it with 1 to 1.5 on press and 1.5 to 1 on
     * release.
     */
    public static void pulseView(View view, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", fromScaleX, toScaleX),
                PropertyValuesHolder.ofFloat("scaleY", fromScaleY, toScaleY));
        anim.setDuration(200);
        anim.start();
    }


    /**
     * Updates the status bar from broadcasts; the drawable choice treats 15 as the low-battery
     * limit.
     */
    public final class BatteryReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {

            // Plugged in: charging icon shown; a bar above 15 gets the charging drawable, 15 or
            // less the low one.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Log.i(tag, "ACTION_POWER_CONNECTED");
                rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.VISIBLE);
                ProgressBar batteryProgressBar = (ProgressBar) rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
                if (batteryProgressBar.getProgress() > 15) {
                    batteryProgressBar.setProgressDrawable(LockScreenView3.this.context.getResources().getDrawable(R.drawable.charging_normal_battery_seekbar_progress));
                } else {
                    batteryProgressBar.setProgressDrawable(LockScreenView3.this.context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress));
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED
                    .equals(intent.getAction())) {
                // Unplugged: charging icon hidden; above 15 gets the normal drawable, 15 or less
                // the low one.
                Log.i(tag, "ACTION_POWER_DISCONNECTED");
                rootLayout.findViewById(R.id.lockscreen_statusbar_charging).setVisibility(View.GONE);
                ProgressBar batteryProgressBar = (ProgressBar) rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
                if (batteryProgressBar.getProgress() > 15) {
                    batteryProgressBar.setProgressDrawable(LockScreenView3.this.context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));
                } else {
                    batteryProgressBar.setProgressDrawable(LockScreenView3.this.context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress));
                }
            } else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                // Low, okay and connectivity broadcasts are only logged.
                Log.i(tag, "BATTERY_LOW");
            } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
                Log.i(tag, "BATTERY_OKAY");
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
                    .getAction())) {
                Log.i(tag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                Log.i(tag, "android.ACTION_BATTERY_CHANGED");
                TextView batteryTextView = (TextView) rootLayout.findViewById(R.id.lockscreen_statusbar_textbattery);
                // Missing extras read as -1.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Percent, truncated: level 57 of scale 100 gives 57, level 3 of scale 4 gives 75.
                int batteryLeft = (int) (level * 100 / (float) scale);
                batteryTextView.setText(batteryLeft + "%");
                ProgressBar batteryProgressBar = (ProgressBar) rootLayout.findViewById(R.id.lockscreen_statusbar_battery);
                // The old progress is read before the update so the test below can compare both
                // sides of it.
                int oldProgress = batteryProgressBar.getProgress();
                batteryProgressBar.setProgress(batteryLeft);
                // The drawable changes only when the level crosses 15: 16 to 15 switches to low,
                // 15 to 16 to charging or normal; staying on one side keeps the drawable the power
                // broadcasts set.
                if (oldProgress > 15 && batteryLeft <= 15) {
                    batteryProgressBar.setProgressDrawable(LockScreenView3.this.context.getResources().getDrawable(R.drawable.low_battery_seekbar_progress));
                } else if (oldProgress <= 15 && batteryLeft > 15) {
                    // Charging is judged by the icon's visibility, which the power broadcasts set.
                    if (rootLayout.findViewById(R.id.lockscreen_statusbar_charging).getVisibility() == View.VISIBLE) {
                        batteryProgressBar.setProgressDrawable(LockScreenView3.this.context.getResources().getDrawable(R.drawable.charging_normal_battery_seekbar_progress));
                    } else {
                        batteryProgressBar.setProgressDrawable(LockScreenView3.this.context.getResources().getDrawable(R.drawable.normal_battery_seekbar_progress));
                    }

                }
            }
        }
    }
}
