/*
 * Acts as the entry gate for three special accesses: the notification listener, drawing over other
 * apps and modifying system settings. If any is missing, onCreate shows a card with one row per
 * access; each row opens the matching Settings screen. Otherwise it passes straight to
 * RequestPermissionActivity. onResume hides the rows and dividers that are now granted, and once
 * all three are, it finishes and opens RequestPermissionActivity to check the remaining
 * permissions.
 */
package com.zalvabex.getpermissionsetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.best.iphone.lockscreen.R;
import com.zalvabex.LockScreenApplication;
import com.zalvabex.theme.LockScreensMusicControlService;
import com.zalvabex.util.EventLogger;

import common.AppContextProvider;
import common.util.ActivityLauncher;
import common.util.ShapeRadius;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These are the same three checks onResume uses to decide when to move on, so the welcome
		// card only appears while at least one is outstanding.
		if (!isNotificationListenerEnabled()
				|| isOverlayPermissionMissing()
				|| !hasWriteSettingsPermission()) {
			setContentView(R.layout.activity_welcome);
			View contentContainer = findViewById(R.id.content_container);
			float topLeftRadius = ShapeRadius.getCornerRadius();
			float topRightRadius = ShapeRadius.getCornerRadius();
			// Eight values, as x/y radius pairs for top-left, top-right, bottom-right and
			// bottom-left. With a radius of 12, for example, the top corners are rounded by 12 and the
			// bottom corners stay square.
			float[] cornerRadius = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, 0f, 0f, 0f, 0f};
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(Color.WHITE);
			drawable.setCornerRadii(cornerRadius);
			drawable.setShape(GradientDrawable.RECTANGLE);
			// Only the top corners are rounded, giving the content container a white sheet shape.
			contentContainer.setBackgroundDrawable(drawable);

			findViewById(R.id.overlay_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String packageName = getPackageName();
					WelcomeActivity.this.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName)));
					EventLogger.logEvent("Welcome_Page_Draw_Over_Click");
				}
			});

			findViewById(R.id.notification_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
					// The guide is started after Settings so it appears on top of the
					// notification-access list.
					startActivity(new Intent(WelcomeActivity.this, NotificationGuideActivity.class));
					EventLogger.logEvent("Welcome_Page_Notification_Click");
				}
			});

			findViewById(R.id.system_settings_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String packageName = getPackageName();
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + packageName));
					ActivityLauncher.start(WelcomeActivity.this, intent);
				}
			});

			EventLogger.logEvent("Welcome_Page_Show");
		} else {
			startActivity(new Intent(WelcomeActivity.this, RequestPermissionActivity.class));
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isNotificationListenerEnabled()) {
			findViewById(R.id.notification_container).setVisibility(View.GONE);
			findViewById(R.id.divider_2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.notification_container).setVisibility(View.VISIBLE);
			findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
		}

		if (!isOverlayPermissionMissing()) {
			findViewById(R.id.overlay_container).setVisibility(View.GONE);
			findViewById(R.id.divider).setVisibility(View.GONE);
		} else {
			findViewById(R.id.overlay_container).setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}

		if (!hasWriteSettingsPermission()) {
			findViewById(R.id.system_settings_container).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.system_settings_container).setVisibility(View.GONE);
		}

		// Checked on every resume, so granting the last access in Settings and coming back is
		// enough to move on without another tap.
		if (isNotificationListenerEnabled()
				&& !isOverlayPermissionMissing()
				&& hasWriteSettingsPermission()) {
			finish();
			startActivity(new Intent(WelcomeActivity.this, RequestPermissionActivity.class));
		}
	}

	private static boolean isNotificationListenerEnabled() {
		String enabledListeners = Settings.Secure.getString(AppContextProvider.getContext().getContentResolver(),
				"enabled_notification_listeners");
		// Matches only the service's simple class name anywhere in the secure setting; a null or
		// empty value gives false. Any enabled component whose flattened name contains that simple
		// name also counts.
		return !TextUtils.isEmpty(enabledListeners) && enabledListeners.contains(LockScreensMusicControlService.class.getSimpleName());
	}

	private static boolean isOverlayPermissionMissing() {
		// Below M overlays need no grant, so nothing is missing; from M on,
		// Settings.canDrawOverlays is asked with the application instance.
		return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				&& !Settings.canDrawOverlays(LockScreenApplication
				.getInstance());
	}

	private static boolean hasWriteSettingsPermission() {
		// Before M the grant does not exist and counts as held; from M on,
		// Settings.System.canWrite decides.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System
				.canWrite(LockScreenApplication.getInstance())));
	}
}
