/*
 * Builds a lock screen whose FrameLayout root stacks a three-page ViewPager, a status bar, bottom
 * page indicators and a control center view, with later children drawn over earlier ones. A
 * broadcast receiver registered in the constructor keeps the battery text, bar and charging icon
 * current until the root leaves its window. Swiping up on the indicators fades the screen and
 * opens the control center. Paging to page 0 unlocks through the host callback or shows the
 * passcode page, and page 2 starts TransparentActivity. navigateTo switches between home, control
 * center and passcode layouts, and setUnlocked acts on the passcode request or notification that
 * onBack or showMessage left pending.
 */
package com.zalvabex.theme;

import com.zalvabex.theme.LockScreenView3.PageState;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.util.BitmapStorage;
import com.zalvabex.util.EventLogger;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves both as the passcode page's listener and as the controller through which settings reach
 * the lock screen. Most setters forward to the slide-unlock, passcode or control-center views, or
 * look up status-bar views by id in root.
 */
public class LockScreenView2 implements PassCodeListener, LockScreenController {
	private final static String tag = LockScreenView2.class.getSimpleName();
	
	/**
	 * Reads and writes views under root, so it relies on the constructor having added the status
	 * bar before it registers this receiver. A 15 percent bar level divides the low-battery
	 * drawable from the normal and charging drawables.
	 */
	public final class BatteryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
				Log.i(tag, "ACTION_POWER_CONNECTED");
				root.findViewById(R.id.lockscreen_statusbar_charging)
						.setVisibility(View.VISIBLE);
				ProgressBar batterybar = (ProgressBar) root.findViewById(R.id.lockscreen_statusbar_battery);
				// Only the drawable changes here, never the progress, so at 15 or below the low
				// drawable stays even while charging.
				if (batterybar.getProgress() > 15) {
					batterybar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.charging_normal_battery_seekbar_progress));
				} else {
					batterybar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.low_battery_seekbar_progress));
				}
			} else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
				Log.i(tag, "ACTION_POWER_DISCONNECTED");
				root.findViewById(R.id.lockscreen_statusbar_charging)
						.setVisibility(View.GONE);
				ProgressBar batterybar = (ProgressBar) root.findViewById(R.id.lockscreen_statusbar_battery);
				if (batterybar.getProgress() > 15) {
					batterybar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.normal_battery_seekbar_progress));
				} else {
					batterybar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.low_battery_seekbar_progress));
				}
			} else if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
				Log.i(tag, "BATTERY_LOW");
			} else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
				Log.i(tag, "BATTERY_OKAY");
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				Log.i(tag, "android.net.ConnectivityManager.CONNECTIVITY_ACTION");
			} else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				Log.i(tag, "android.ACTION_BATTERY_CHANGED");
				TextView text = (TextView) root.findViewById(R.id.lockscreen_statusbar_textbattery);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				// Scales the raw level to a percentage: level 45 with scale 50 gives 4500 / 50 =
				// 90, shown as "90%".
				int percent = (int) ((float) (level * 100) / scale);
				text.setText(percent+"%");
				ProgressBar batterybar = (ProgressBar) root.findViewById(R.id.lockscreen_statusbar_battery);
				// The old progress is read before setProgress so a crossing of 15 can be detected.
				// The drawable is swapped only on a crossing: 16 to 15 switches to low, and 20 to
				// 18 leaves it as is.
				final int oldProgress = batterybar.getProgress();
				batterybar.setProgress(percent);
				if (oldProgress >15 && percent <= 15) {
					batterybar.setProgressDrawable(context.getResources().getDrawable(
							R.drawable.low_battery_seekbar_progress));
				} else if (oldProgress <= 15 && percent > 15) {
					// The charging icon's visibility, set by the power-connected and
					// power-disconnected branches, stands in for the charging state when leaving
					// the low range.
					if (root.findViewById(R.id.lockscreen_statusbar_charging).getVisibility() == View.VISIBLE) {
						batterybar.setProgressDrawable(context.getResources().getDrawable(
								R.drawable.charging_normal_battery_seekbar_progress));
					} else {
						batterybar.setProgressDrawable(context.getResources().getDrawable(
								R.drawable.normal_battery_seekbar_progress));
					}
				}
			}
		}
	}

	private Context context;
	private PassCodeHost callback;
	FrameLayout root;
	private ViewPager pager;
	private LockScreenView slideUnlock;
	private PassCodeView passcodePage;
	private ControlCenterView controlCenter;
	
	private android.view.View statusBar;
	private android.view.View indicators;
	
	/**
	 * Holds only HOME or CONTROL_CENTER, because navigateTo maps PASSCODE to HOME. The indicator
	 * touch listener reads it to decide whether a swipe is live.
	 */
	private PageState state = PageState.HOME;
	
	private boolean fromUser = false;
	private boolean passcodeEnabled = false;
	private boolean allowNotifications = true;
	/**
	 * Set by onBack and consumed by setUnlocked(true), which then starts TransparentActivity with
	 * call 8 and returns home.
	 */
	private boolean pendingPasscode = false;
	private int currentPage = 0;
	/**
	 * The empty string means no notification is waiting. It is filled by showMessage and cleared
	 * once dispatched or when the screen relocks.
	 */
	private String pendingNotification = "";

	public LockScreenView2(Context context, PassCodeHost callback) {
		this.callback = callback;
		this.context = context;
		root = new FrameLayout(context);
		// The pager is added first so it sits beneath the status bar, indicators and control
		// center that are added later.
		pager = new ViewPager(context);
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this.context);
		statusBar = inflater.inflate(R.layout.lockscreen_statusbar, null);
		root.addView(statusBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		//Setup Status Bar
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_OKAY);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		final BatteryReceiver batteryReceiver = new BatteryReceiver();
		context.registerReceiver(batteryReceiver, filter);
		// The service removes the root from the window only to drop this view for good.
		root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				LockScreenView2.this.context.unregisterReceiver(batteryReceiver);
			}
		});
		// When the operator name is empty, the carrier text keeps whatever the layout defines.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkName = telephonyManager.getNetworkOperatorName();
		if (!TextUtils.isEmpty(networkName)){
			TextView textcarrier = (TextView)statusBar.findViewById(R.id.lockscreen_statusbar_textcarrier);
			textcarrier.setText(networkName);
		}
		indicators = inflater.inflate(R.layout.lockscreen_oldtheme_indicators, null);
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		// Bottom padding of 30 pixels keeps the indicators above the screen edge. The view is full
		// width, so it is also the strip the upward swipe starts from.
		indicators.setPadding(0, 0, 0, 30);
		root.addView(indicators, params);
		indicators.setOnTouchListener(new View.OnTouchListener() {
			float lastY = 0;
			float touchY = 0;
			float startY = 0;
			@Override
			public boolean onTouch(View view, android.view.MotionEvent event) {
				// Returning false outside HOME lets touches pass through. Once the control center
				// opens, later move events in the same drag stop here, so the show events are
				// logged once per drag.
				if (state != PageState.HOME) {
					return false;
				}
				switch (event.getAction()) {
				case android.view.MotionEvent.ACTION_DOWN:
					lastY = event.getRawY();
					touchY = lastY;
					startY = lastY;
					break;
				case android.view.MotionEvent.ACTION_MOVE:
					touchY = event.getRawY();
					// A positive dy means the finger moved up from where it went down. Alpha falls
					// linearly over 220 pixels: dy 110 gives 1 - 110/220 = 0.5. At 220 or more the
					// control center opens.
					float dy = startY - touchY;
					if (dy > 0) {
						if (dy < 220f) {
							float alpha = 1 - dy/220f;
							pager.setAlpha(alpha);
							statusBar.setAlpha(alpha);
							view.setAlpha(alpha);
						} else {
							navigateTo(PageState.CONTROL_CENTER);
							EventLogger.logEvent("Control_Center_Show");
							EventLogger.logEvent("Control_Center_Show_Theme8");
						}
					}
					lastY = touchY;
					break;
				case android.view.MotionEvent.ACTION_CANCEL:
				case android.view.MotionEvent.ACTION_UP:
					// After the control center has opened, state is no longer HOME, so the
					// fade-back is skipped. The pager's alpha serves as the start value for all
					// three views because the drag sets them together.
					if (state == PageState.HOME) {
						final float currentAlpha = pager.getAlpha();
						new CountDownTimer(400, 10) {
							@Override
							public void onTick(long millisUntilFinished) {
								// millisUntilFinished counts down from 400, so t is elapsed milliseconds and
								// alpha rises linearly from where the drag left it to 1; from 0.5,
								// t 200 gives 0.75.
								long t = 400-millisUntilFinished;
								pager.setAlpha(currentAlpha+t*(1-currentAlpha)/400f);
								indicators.setAlpha(currentAlpha+t*(1-currentAlpha)/400f);
								statusBar.setAlpha(currentAlpha+t*(1-currentAlpha)/400f);
							}

							@Override
							public void onFinish() {
								// The last tick may come before 400 ms have elapsed, so onFinish
								// sets alpha to exactly 1.
								pager.setAlpha(1f);
								statusBar.setAlpha(1f);
								indicators.setAlpha(1f);
							}

						}.start();
					}
					break;
				}
				return true;
			}
		});
		/* Setup Slide Unlock Page */
		
		slideUnlock = new LockScreenView(context, this);
		// The slide text is pinned to the bottom of the slide-unlock layout with a 100-pixel
		// margin. The cast requires inflateView to return a RelativeLayout.
		android.widget.RelativeLayout.LayoutParams paramstext = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramstext.setMargins(0, 0, 0, 100);
		paramstext.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
		ShimmerTextView textView = (ShimmerTextView) inflater.inflate(R.layout.lockscreen_oldtheme_slideunlock_text, null);
		((RelativeLayout)slideUnlock.inflateView()).addView(textView, paramstext);
		Shimmer shimmer = new Shimmer();
		shimmer.setDuration(3000);
		shimmer.start(textView);
		
		/* Setup Passcode Page */
		
		passcodePage = new PassCodeView(context, callback, this);
		passcodePage.getView();
		/* Setup Control Center */
		
		controlCenter = new ControlCenterView(context, callback, this);
		
		// createView is called again when the view is added, shown and hidden, so the gravity,
		// padding and touch handler set here take effect only if it returns the same view each
		// time.
		LinearLayout controlCenterLayout = (LinearLayout)controlCenter.createView();
		controlCenterLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		controlCenterLayout.setPadding(0, 0, 0, 220);
		// Any touch that reaches the control center layout itself returns the screen to HOME.
		controlCenterLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, android.view.MotionEvent event) {
				navigateTo(PageState.HOME);
				return true;
			}
		});
		root.addView(controlCenter.createView());
		// INVISIBLE rather than GONE keeps the control center laid out while hidden.
		setControlCenterVisible(false);
		
		setupPagerAdapter();
		ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each page change resets the passcode page to its entry prompt and moves the
				// indicator highlight.
				passcodePage.showEnterPrompt();
				currentPage = position;
				updateIndicators(position);
				// With no passcode, page 0 is a blank view, and landing on it unlocks after 300
				// ms. With a passcode, page 0 holds the passcode view and only an event is logged.
				if(position == 0){
					if (!passcodeEnabled) {
						Log.i(tag, "onPageSelect unlock");
						pager.postDelayed(new Runnable() {

							@Override
							public void run() {
								callback.onUnlocked();
							}
						}, 300);
					} else {
						EventLogger.logEvent("Lock_Screen_Passcode_Page_Show");
					}
				} else if (position == 2) {
					Intent intent = new Intent(context, TransparentActivity.class);
					intent.putExtra("ACTIVITY_CALL", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		};
		pager.addOnPageChangeListener(pageListener);
		// A limit of 3 covers every page, so none of the three views is destroyed while paging.
		pager.setOffscreenPageLimit(3);
	}
	/**
	 * Creates a fresh adapter on each call, because page 0's content depends on passcodeEnabled at
	 * the moment it is instantiated. setPasscodeEnabled calls this again to rebuild the pages.
	 * isViewFromObject compares by identity because each page's view is its key.
	 */
	private void setupPagerAdapter() {
		final Context mContext = context;
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(android.view.View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(android.view.ViewGroup container, int position) {
				android.view.View view = null;
				switch (position) {
				case 0:
					if (passcodeEnabled) {
						view = passcodePage.getView();
					} else {
						view = new View(mContext);
					}
					container.addView(view, 0);
					break;
				case 1:
					view = slideUnlock.inflateView();
					container.addView(view, 0);
					break;
				case 2:
					view = new View(mContext);
					container.addView(view, 0);
					break;
				}
				return view;
			}

			@Override
			public void destroyItem(android.view.ViewGroup container, int position, Object object) {
				container.removeView((android.view.View) object);
			}
		};
		
		pager.setAdapter(adapter);
	}
	public final void showSecondPage() {
		currentPage = 1;
		pager.setCurrentItem(1);
		// The second indicator is marked selected after 100 ms, in addition to what onPageSelected
		// does when the page actually changes.
		pager.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				root.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground().setState(new int[]{android.R.attr.state_selected});
			}
		}, 100);
	}
	
	/**
	 * Selected and empty states drive the indicator drawables. An index outside 0 to 2 leaves all
	 * three unchanged.
	 */
	public final void updateIndicators(int index) {
		final int[] selected = new int[]{android.R.attr.state_selected};
		final int[] normal = new int[]{android.R.attr.state_empty};
		Drawable firstIndicator = root.findViewById(R.id.lockscreen_oldtheme_first_indicator).getBackground();
		Drawable secondIndicator = root.findViewById(R.id.lockscreen_oldtheme_second_indicator).getBackground();
		Drawable thirdIndicator = root.findViewById(R.id.lockscreen_oldtheme_third_indicator).getBackground();
		switch(index) {
		case 0:
			firstIndicator.setState(selected);
			secondIndicator.setState(normal);
			thirdIndicator.setState(normal);
			break;
		case 1:
			firstIndicator.setState(normal);
			secondIndicator.setState(selected);
			thirdIndicator.setState(normal);
			break;
		case 2:
			firstIndicator.setState(normal);
			secondIndicator.setState(normal);
			thirdIndicator.setState(selected);
			break;
	}
	}
	@Override
	public void setPasscodeEnabled(boolean enabled) {
		// Does nothing when the value is unchanged. Otherwise it rebuilds the pages, passes the
		// flag to the control center, and returns to the slide-unlock page.
		if (this.passcodeEnabled != enabled) {
			passcodeEnabled = enabled;
			setupPagerAdapter();
			controlCenter.settingsCallbackEnabled = enabled;
			showSecondPage();
		}
	}

	@Override
	public void setAllowNotifications(boolean allow) {
		allowNotifications = allow;
	}

	@Override
	public void setWallpaper(String imagePath, boolean isAsset) {
		InputStream wallpaperStream = null;
		if (isAsset) {
			try {
				// Asset wallpapers are read from the "wps/" folder. For non-asset wallpapers
				// imagePath is not used, and the stored bitmap named "wall" is loaded instead.
				wallpaperStream = context.getAssets().open("wps/" + imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Drawable wallpaper = Drawable.createFromStream(wallpaperStream, null);
			root.setBackground(wallpaper);
			if (wallpaperStream != null) {
				try {
					wallpaperStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			root.setBackground(BitmapStorage.loadBitmap(context, "wall"));
		}
	}

	@Override
	public void setListVisible(boolean visible) {
		slideUnlock.setListVisible(visible);
	}

	@Override
	public void setShowMusicPanel(boolean visible) {
		slideUnlock.setShowMusicPanel(visible);
	}

	@Override
	public void setBatteryPercentageVisible(boolean visible) {
		TextView battery = (TextView) root.findViewById(R.id.lockscreen_statusbar_textbattery);
		if (visible) {
			battery.setVisibility(View.VISIBLE);
		} else {
			battery.setVisibility(View.GONE);
		}
	}

	@Override
	public void setWifiIconVisible(Boolean enabled) {
		// A null argument means use the current Wi-Fi enabled state from WifiManager.
		if (enabled == null) {
			enabled = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
		}
		android.view.View wifi = root.findViewById(R.id.lockscreen_statusbar_wifiicon);
		if (enabled) {
			wifi.setVisibility(View.VISIBLE);
		} else {
			wifi.setVisibility(View.GONE);
		}
	}

	@Override
	public void setVibrationEnabled(boolean enabled) {
		passcodePage.vibrationEnabled = enabled;
		
	}

	@Override
	public void setSoundEnabled(boolean enabled) {
		passcodePage.soundEnabled = enabled;
	}

	@Override
	public void setUse24Hour(boolean use24Hour) {
		slideUnlock.setUse24Hour(use24Hour);
	}

	@Override
	public void setPassCode(String passCode) {
		passcodePage.setPassCode(passCode);
	}

	@Override
	public void setSwipeUnlockText(String text) {
	}

	@Override
	public void setSlideUnlockText(String slideText) {
		// The text view is looked up by id, and the text is set only when the slide-unlock layout
		// contains it.
		TextView text = (TextView) slideUnlock.inflateView().findViewById(R.id.lockscreen_oldtheme_text);
		if (text != null) {
			text.setText(slideText);
		}
	}

	@Override
	public void setCarrierName(String localizedString) {
		((TextView)root.findViewById(R.id.lockscreen_statusbar_textcarrier)).setText(localizedString);
	}
	@Override
	public void navigateTo(PageState state) {
		// The passcode is a pager page, so only the control center stops the indicator swipe.
		this.state = state == PageState.CONTROL_CENTER ? state : PageState.HOME;
		// Visibility and alpha are restored because the drag fade and the control center may have
		// changed them. The page and highlight move to the slide-unlock page.
		if (state == PageState.HOME) {
			setControlCenterVisible(false);
			pager.setVisibility(android.view.View.VISIBLE);
			indicators.setVisibility(android.view.View.VISIBLE);
			statusBar.setVisibility(android.view.View.VISIBLE);
			pager.setAlpha(1f);
			indicators.setAlpha(1f);
			statusBar.setAlpha(1f);
			pager.setCurrentItem(1);
			updateIndicators(1);
			currentPage = 1;
		} else if (state == PageState.CONTROL_CENTER) {
			pager.setVisibility(android.view.View.INVISIBLE);
			indicators.setVisibility(android.view.View.INVISIBLE);
			statusBar.setVisibility(android.view.View.INVISIBLE);
			setControlCenterVisible(true);
		} else if (state == PageState.PASSCODE) {
			setControlCenterVisible(false);
			pager.setVisibility(android.view.View.VISIBLE);
			indicators.setVisibility(android.view.View.VISIBLE);
			statusBar.setVisibility(android.view.View.VISIBLE);
			pager.setAlpha(1f);
			indicators.setAlpha(1f);
			statusBar.setAlpha(1f);
			// PASSCODE shows pager page 0, which holds the passcode view while a passcode is
			// enabled.
			pager.setCurrentItem(0);
			updateIndicators(0);
			currentPage = 0;
		}
	}
	
	@Override
	public void onBack() {
		// Marks the passcode request as pending so the next unlock starts TransparentActivity with
		// call 8.
		pendingPasscode = true;
		navigateTo(PageState.PASSCODE);
		EventLogger.logEvent("Lock_Screen_Passcode_Page_Show");
	}
	@Override
	public void showMessage(String message, boolean user) {
		// Messages from the user always pass, while others pass only when notifications are
		// allowed. With a passcode, the message waits and page 0 is shown, so it opens after a
		// later setUnlocked(true). Without one, the screen unlocks and the message is dispatched
		// at once.
		if (user || allowNotifications) {
			pendingNotification = message;
			fromUser = user;
			if (passcodeEnabled) {
				pager.setCurrentItem(0);
				currentPage = 0;
			} else {
				callback.onUnlocked();
				setUnlocked(true);
			}
		}
	}
	@Override
	public void setUnlocked(boolean unlocked) {
		// On unlock, the pending passcode request is handled first, then any pending notification
		// is sent to LockScreensMusicControlService under the opennotification extra. Locking
		// discards both.
		if (unlocked) {
			if (pendingPasscode) {
				pendingPasscode = false;
				Intent intent = new Intent(context, TransparentActivity.class);
				intent.putExtra("ACTIVITY_CALL", 8);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
				navigateTo(PageState.HOME);
				callback.onUnlocked();
			} 
			if (!"".equals(pendingNotification)) {
				Intent intent = new Intent(context, LockScreensMusicControlService.class);
				intent.putExtra("com.android.lockscreen.opennotification", pendingNotification);
				context.startService(intent);
				pendingNotification = "";
			}
		} else {
			pendingNotification = "";
			pendingPasscode = false;
		}
	}
	private void setControlCenterVisible(boolean visible) {
		if (visible) {
			controlCenter.createView().setVisibility(android.view.View.VISIBLE);
			// Views are bound only when the control center is shown, not when it is hidden.
			controlCenter.bindViews();
		} else {
			controlCenter.createView().setVisibility(android.view.View.INVISIBLE);
		}
	}
}
