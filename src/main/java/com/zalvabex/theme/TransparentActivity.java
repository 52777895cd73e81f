/*
 * Opens a target outside the lock screen for the user, then has the lock screen shown again.
 * onCreate asks LockScreenService to unlock and registers a HomeKeyWatcher so home, recent-apps
 * and assist broadcasts end the session. It then starts the target picked by the ACTIVITY_CALL
 * extra: emergency dialer, a camera app, a calculator or a store search, alarm, mobile data
 * settings, airplane mode settings, MainSettingActivity, or the write-settings screen.
 * finishLockScreen is the common exit: it runs when a launch fails, when the user returns after a
 * pause or restart, or when a watched key is pressed.
 */
package com.zalvabex.theme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zalvabex.LockScreenApplication;
import com.zalvabex.mainsetting.MainSettingActivity;
import com.zalvabex.util.CalculatorLauncher;
import common.util.ActivityLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.NoSuchElementException;

public class TransparentActivity extends Activity
{
	/**
	 * Both onDestroy and finishLockScreen call unregister on this, which is harmless because
	 * unregister clears the receiver.
	 */
	private HomeKeyWatcher homeKeyWatcher;
	/**
	 * Set by onPause, so that the next onResume knows the launched app had covered this activity
	 * and the user has come back.
	 */
	private boolean paused = false;
	private String scanPath;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Intent unlockIntent = new Intent(TransparentActivity.this, LockScreenService.class);
		unlockIntent.putExtra("needUnlock", true);
		// Without overlay permission on 6.0 and up, the unlock request is only logged and the
		// launch below still goes ahead.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(TransparentActivity.this))) {
			Log.i("TransparentActivity", " need permission to show lock screen");
		} else {
			startService(unlockIntent);
		}
		Log.i("TransparentActivity", "onCreate");
		//检测Home键
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.listener = new HomeKeyWatcher.HomeKeyListener() {
			@Override
			public void onHomePressed() {
				Log.i("TransparentActivity", "onHomePressed");
				finishLockScreen();
			}

			@Override
			public void onGlobalActions() {
				Log.i("TransparentActivity", "onHomePressed");
				finishLockScreen();
			}

			@Override
			public void onRecentAppsPressed() {
				Log.i("TransparentActivity", "onRecentPressed");
				finishLockScreen();
			}
		};
		// The watcher's fields are filled in directly, so the receiver must exist before it is
		// registered on this activity's context, the same context unregister later uses.
		homeKeyWatcher.receiver = homeKeyWatcher.new CloseDialogReceiver();
		if (homeKeyWatcher.receiver != null) {
			homeKeyWatcher.context.registerReceiver(homeKeyWatcher.receiver, homeKeyWatcher.filter);
		}

		// A missing extra gives 0, which reaches the default branch and restores the lock screen
		// at once.
		int call_index = getIntent().getIntExtra("ACTIVITY_CALL", 0);
		scanPath = null;
		switch (call_index)
		{
			case 1:
				final String emergencyPackage = "com.android.phone";
				final String emergencyActivity = emergencyPackage + ".EmergencyDialer";
				final Intent emergencyIntent = new Intent(Intent.ACTION_MAIN);
				// unflattenFromString splits the "package/class" string at the slash into an
				// explicit component.
				emergencyIntent.setComponent(ComponentName.unflattenFromString(emergencyPackage + "/" + emergencyActivity));
				ActivityLauncher.start(TransparentActivity.this, emergencyIntent);
				break;
			case 2:
				// If no image-capture app can be launched, the lock screen comes back right away.
				if (!launchCameraApp(TransparentActivity.this)) {
					finishLockScreen();
				}
				break;
			case 3:
				final Intent calculatorIntent = CalculatorLauncher.findCalculatorIntent(this);
				if (calculatorIntent == null) {
					// no calculator app found: search for one in the store
					try {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://search?q=Calculator"));
						// Adding the flags with + gives the same value as | because NEW_TASK and
						// CLEAR_TOP are distinct single bits.
						marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(marketIntent);
					} catch (ActivityNotFoundException e) {
						Intent webIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/search?q=Calculator"));
						webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(webIntent);
					} catch (Exception e) {
						finishLockScreen();
					}
				} else {
					try {
						calculatorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(calculatorIntent);
					} catch (Exception e) {
						finishLockScreen();
					}
				}
				break;
			case 4:
				Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
				alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(alarmIntent);
				break;
			case 5:
				Intent networkIntent = new Intent();
				String settingsPackage = "com.android.settings";
				String settingsClass = "com.android.settings.Settings$DataUsageSummaryActivity";
				// MIUI
				if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
					settingsPackage = "com.android.phone";
					settingsClass = "com.android.phone.settings.MobileNetworkSettings";
				}
				networkIntent.setComponent(new ComponentName(settingsPackage, settingsClass));
				// A null result means the named component does not exist on this device, so the
				// general data roaming settings screen is used instead.
				if (getPackageManager().resolveActivity(networkIntent, 0) == null) {
					networkIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
				}
				networkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityLauncher.start(TransparentActivity.this, networkIntent);
				break;
			case 6:
				Intent airplaneIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
				airplaneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(airplaneIntent);
				break;
			case 7:
			// Both values open the app's main settings screen.
			case 8:
				Intent intent = new Intent(TransparentActivity.this, MainSettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 9:
				Intent adjustScreenIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				// The package URI points the write-settings screen at this app's own entry.
				adjustScreenIntent.setData(Uri.parse("package:"+getPackageName()));
				ActivityLauncher.start(TransparentActivity.this,adjustScreenIntent);
				break;
			default:
				finishLockScreen();
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("TransparentActivity", "onDestroy");
		homeKeyWatcher.unregister();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("TransparentActivity", "onPause");
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("TransparentActivity", "onResume");
		// The first onResume after onCreate sees paused as false and does nothing. After the
		// launched app covered this activity and the user returns, the lock screen is restored.
		if (paused) {
			if (scanPath != null) {
				MediaScannerConnection.scanFile(this, new String[]{
						scanPath
					}, null, new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public final void onScanCompleted(String path, Uri uri) {
							Log.i("TransparentActivity", "Scanned " + path);
						}
					});
			}
			finishLockScreen();
		}
	}

	/**
	 * Runs the getprop shell command and returns its first output line. It returns null on
	 * IOException or when the process prints nothing. The second close in finally does nothing,
	 * because closing an already closed BufferedReader has no effect.
	 */
	private static String getSystemProperty(String key) {
		String value = null;
		BufferedReader reader = null;
		try {
			Process process = Runtime.getRuntime().exec("getprop " + key);
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			value = reader.readLine();
			reader.close();
		} catch (IOException e) {
			Log.e("TransparentActivity", "Unable to read sysprop " + key, e);
			value = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("TransparentActivity", "Exception while closing InputStream", e);
				}
			}
		}
		return value;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.i("TransparentActivity", "onRestart");
		// A restart also restores the lock screen, so returning through onStop ends the session
		// just as returning through onPause does.
		finishLockScreen();
	}

	/**
	 * Tries each ACTION_IMAGE_CAPTURE handler in query order and starts the first one whose
	 * launcher intent builds without an exception, through the application context. A package with
	 * no launcher activity throws NoSuchElementException from buildLaunchIntent, which moves the
	 * loop on to the next candidate. If the list is empty or every candidate throws, it returns
	 * false.
	 */
	private static boolean launchCameraApp(final Context context ) {
		// Try every app that can capture a still image until one of them
		// can be launched.
		final List<ResolveInfo> launchables = queryIntentCameraLauncherActivities(context);

		for ( final ResolveInfo resolveInfo : launchables ) {
			try {
				final Intent launch = buildLaunchIntent( resolveInfo );

				if ( launch != null ) {
					ActivityLauncher.start(
						LockScreenApplication.getContext(),
						launch);
				}
				return true;
			} catch ( final NoSuchElementException e ) {
				// no launcher activity in this package, try the next one
			} catch ( final Exception e ) {
				// try the next one
			}
		}

		return false;
	}

	private static List<ResolveInfo> queryIntentCameraLauncherActivities
		( final Context context ) {
		final Intent stillCameraIntent =
			new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		final PackageManager pm = context.getPackageManager();
		// Flags of 0 apply no extra filtering. An empty result skips the loop in launchCameraApp,
		// which then returns false.
		final List<ResolveInfo> launchables = pm.queryIntentActivities(
				stillCameraIntent,
				0);
		return launchables;
	}

	/**
	 * Builds an explicit MAIN/LAUNCHER intent for the first launcher activity in the handler's
	 * package. It returns null when the package lookup fails with NameNotFoundException.
	 */
	private static Intent buildLaunchIntent( final ResolveInfo resolveInfo ) {
		Intent launchable = null;

		PackageInfo packageInfo = null;
		try {
			final String packageName =
				resolveInfo.activityInfo.packageName;
			final PackageManager packageManager =
				LockScreenApplication.getContext()
					.getPackageManager();
			packageInfo = packageManager.getPackageInfo( packageName,
					0 );
		} catch ( final PackageManager.NameNotFoundException exception ) {
			exception.printStackTrace();
		}

		if ( packageInfo != null ) {
			final Intent launchIntent = new Intent(
					Intent.ACTION_MAIN,
					null );
			launchIntent.addCategory(
					Intent.CATEGORY_LAUNCHER );
			launchIntent.setPackage( packageInfo.packageName );

			final PackageManager pManager =
				LockScreenApplication.getContext()
					.getPackageManager();
			final List<ResolveInfo> apps = pManager.queryIntentActivities(
					launchIntent,
					0 );
			// On an empty list next() throws NoSuchElementException, which is handled by the
			// caller's catch.
			final ResolveInfo launcherInfo = apps.iterator().next();
			if ( launcherInfo != null ) {
				final String packageName =
					launcherInfo.activityInfo.packageName;
				final String className =
					launcherInfo.activityInfo.name;

				launchable =
					new Intent( Intent.ACTION_MAIN );
				launchable.addCategory(
						Intent.CATEGORY_LAUNCHER );

				launchable.setComponent( new ComponentName(
						packageName,
						className ) );

				launchable.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				launchable
					.addFlags( Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT );
			}
		}

		return launchable;
	}

	/**
	 * Order matters. The receiver is dropped first so later close-dialog broadcasts cannot
	 * re-enter. Then the service is asked via needInitLayout to show the lock screen, and only then
	 * does the activity finish.
	 */
	private void finishLockScreen() {
		homeKeyWatcher.unregister();
		Intent intent = new Intent(TransparentActivity.this, LockScreenService.class);
		intent.putExtra("needInitLayout", true);
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.canDrawOverlays(TransparentActivity.this))) {
			Log.i("TransparentActivity", " need permission to show lock screen");
		} else {
			startService(intent);
		}
		Log.i("TransparentActivity", "finish ");
		finish();
	}
	/**
	 * Below 6.0 there is no runtime check, so it reports true. From 6.0 up it asks
	 * Settings.System.canWrite for this app's context.
	 */
	public static boolean canWriteSettings(){
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return true;
		}else{
			return Settings.System.canWrite(LockScreenApplication.getContext());
		}
	}
}
