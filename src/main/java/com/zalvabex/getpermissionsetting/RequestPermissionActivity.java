/*
 * Lists the permissions the lock screen still lacks, one tappable row each, and moves on to the
 * main settings screen once everything is granted. onCreate wires each row to the Settings screen
 * or runtime request that grants it. updatePermissionViews then hides rows whose checks pass and
 * asks for phone-state and storage permission one at a time. onResume repeats that pass, so
 * returning from Settings or a permission dialog refreshes the list and advances the chain.
 */
package com.zalvabex.getpermissionsetting;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.best.iphone.lockscreen.R;
import com.zalvabex.mainsetting.MainSettingActivity;
import com.zalvabex.theme.LockScreensMusicControlService;

public class RequestPermissionActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it tracks that span rather than whether the
     * screen is actually in the foreground.
     */
    public static boolean isVisible = false;
    private LinearLayout notificationAccessLayout;
    private LinearLayout cameraAccessLayout;
    private LinearLayout systemSettingLayout;
    private LinearLayout doNotDisturbLayout;
    private LinearLayout overlayAccessLayout;
    private Animation upDownAnimation;
    private boolean appDetailsOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isVisible = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        upDownAnimation = AnimationUtils.loadAnimation(this, R.anim.permission_up_down);

        notificationAccessLayout = findViewById(R.id.notification_access);
        notificationAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Settings is started first and the guide second, so the guide lands on top of the
                // notification-access list.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                startActivity(new Intent(RequestPermissionActivity.this, NotificationGuideActivity.class));
            }
        });

        cameraAccessLayout = findViewById(R.id.camera_access);
        cameraAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome shows up when updatePermissionViews runs again from onResume and
                // hides this row once the camera is granted.
                ActivityCompat.requestPermissions(RequestPermissionActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        });

        systemSettingLayout = findViewById(R.id.modify_system_setting);
        systemSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    String packageName = RequestPermissionActivity.this.getPackageName();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens the write-settings toggle for this app directly
                    // rather than a general list.
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
            }
        });

        doNotDisturbLayout = findViewById(R.id.change_do_not_disturb);
        doNotDisturbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                } catch (Exception e) {
                    // If no activity handles the Do Not Disturb access intent, startActivity
                    // throws and the row is hidden instead.
                    doNotDisturbLayout.setVisibility(View.GONE);
                }
            }
        });

        // 悬浮窗设置
        overlayAccessLayout = findViewById(R.id.draw_over_other_app);
        overlayAccessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = RequestPermissionActivity.this.getPackageName();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                    startActivity(intent);
            }
        });

        updatePermissionViews();
        // All five rows share one Animation object, which is started once, so they move in step;
        // onDestroy cancels it.
        notificationAccessLayout.setAnimation(upDownAnimation);
        cameraAccessLayout.setAnimation(upDownAnimation);
        systemSettingLayout.setAnimation(upDownAnimation);
        doNotDisturbLayout.setAnimation(upDownAnimation);
        overlayAccessLayout.setAnimation(upDownAnimation);
        upDownAnimation.start();
    }

    private boolean isWriteSettingsGranted() {
        // Before Android M, writing system settings needs no user grant, so it counts as granted;
        // from M on, Settings.System.canWrite decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this));
    }

    private boolean isCameraGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean isDndAccessGranted() {
        // Same version split: below M there is no policy access to grant, so the result is true.
        // From M on, NotificationManager reports whether Do Not Disturb access was allowed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) : true;
    }

    private boolean isNotificationListenerEnabled() {
        ComponentName listenerComponent = new ComponentName(this, LockScreensMusicControlService.class);
        // The secure setting lists enabled listeners as flattened component names. A null value,
        // meaning no listeners, or a string without this service's package/class name means access
        // is off.
        String enabledListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners != null && enabledListeners.contains(listenerComponent.flattenToString())) {
            return true;
        } else {
            return false;

        }
    }

    private boolean isOverlayPermissionMissing() {
        // Inverted sense compared with the other checks: true means the overlay grant is still
        // needed, which can only happen on M or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this);
    }

    /**
     * Shows the details of the app in Settings, once per screen, so coming back without granting
     * leaves the user on this screen.
     */
    private void openAppDetailsSettings() {
        if (appDetailsOpened) {
            return;
        }
        appDetailsOpened = true;
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // NEW_TASK starts Settings in its own task, NO_HISTORY drops it from the back stack once
        // the user leaves, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * First shows or hides each special-access row from its check. Then it walks the runtime
     * permissions in a fixed order, stopping at the first missing one, and leaves for the main
     * settings only when every check passes.
     */
    private void updatePermissionViews() {
        if (isCameraGranted()) {
            cameraAccessLayout.setVisibility(View.GONE);
        } else {
            cameraAccessLayout.setVisibility(View.VISIBLE);
        }

        if (isDndAccessGranted()) {
            doNotDisturbLayout.setVisibility(View.GONE);
        } else {
            doNotDisturbLayout.setVisibility(View.VISIBLE);
        }

        if (isNotificationListenerEnabled()) {
            notificationAccessLayout.setVisibility(View.GONE);
        } else {
            notificationAccessLayout.setVisibility(View.VISIBLE);
        }

        if (isWriteSettingsGranted()) {
            systemSettingLayout.setVisibility(View.GONE);
        } else {
            systemSettingLayout.setVisibility(View.VISIBLE);
        }

        // The branches are reversed because the helper reports a missing grant: missing shows the
        // row, and granted or pre-M hides it.
        if (isOverlayPermissionMissing()) {
            overlayAccessLayout.setVisibility(View.VISIBLE);
        } else {
            overlayAccessLayout.setVisibility(View.GONE);
        }

        // Cleared as soon as a runtime permission is found missing, which skips every later
        // request in this pass; the next resume picks up where this one stopped.
        boolean requestAllSuccess = true;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission has already been granted
        } else {
            requestAllSuccess = false;
            // Permission is not granted
            // Should we show an explanation?
            final boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_PHONE_STATE);

            // When a rationale is due, the app details screen is opened (once) instead of asking again.
            if (shouldProvideRationale) {
                Toast.makeText(this, "Need phone setting permission", Toast.LENGTH_LONG).show();
                // For example, after the user has denied phone state once, the rationale check is
                // true, so a toast appears and the app details screen opens. On later resumes the
                // guard in openAppDetailsSettings stops it reopening, and only the toast repeats.
                openAppDetailsSettings();
            } else {
                // With no rationale due, the system dialog is requested with code 0; when it
                // closes, onResume runs this method again.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }

        // Storage is only checked after phone state is granted, so the two dialogs never stack.
        if (requestAllSuccess) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // Permission has already been granted
            } else {
                requestAllSuccess = false;
                // Permission is not granted
                // Should we show an explanation?
                final boolean shouldProvideRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (shouldProvideRationale) {
                    Toast.makeText(this, "Need write external storage permission", Toast.LENGTH_LONG).show();
                    openAppDetailsSettings();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }

            // Every runtime and special-access check must pass. finish() before startActivity
            // removes this screen, so back from MainSettingActivity does not return here.
            if (requestAllSuccess && isWriteSettingsGranted() && isNotificationListenerEnabled() && isDndAccessGranted() && isCameraGranted() && !isOverlayPermissionMissing()) {
                finish();
                startActivity(new Intent(RequestPermissionActivity.this, MainSettingActivity.class));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePermissionViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upDownAnimation.cancel();
        isVisible = false;
    }

}
