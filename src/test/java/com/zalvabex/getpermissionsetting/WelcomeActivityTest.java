/*
 * Robolectric test for WelcomeActivity, which lists the special permissions still missing and
 * opens the matching Settings screen for each row. The test reads the intent started by each
 * click, grants permissions step by step and resumes the screen so it checks them again. Once
 * everything is granted, it follows the chain through Host.launchNext: the welcome screen hands
 * off to RequestPermissionActivity, which finishes at once and leads on to main settings.
 */
package com.zalvabex.getpermissionsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;
import com.zalvabex.mainsetting.MainSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        // The errored write-settings app op makes that access count as missing, so the system
        // settings row is shown at first.
        new Host();
        shadowOf(Host.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Host.app().getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    private static Intent click(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // A row per missing permission opens its Settings screen; a granted one hides; all granted, it moves on to main settings.
    @Test
    public void rowsOpenSettingsAndAllGrantedMovesOn() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        String pkg = "package:" + welcome.getPackageName();
        // The rows are checked by their visible labels rather than by id; all three must appear
        // while nothing is granted.
        assertTrue(Host.visibleTexts(welcome.getWindow().getDecorView()).containsAll(Arrays.asList(
                welcome.getString(R.string.permission_overlay), welcome.getString(R.string.permission_notification),
                welcome.getString(R.string.permission_write_settings))));
        Intent overlay = click(welcome, R.id.overlay_container);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals(pkg, overlay.getDataString());
        // Notification access starts the guide first and then the listener settings, which the
        // next line pops.
        assertEquals(NotificationGuideActivity.class.getName(), click(welcome, R.id.notification_container).getComponent().getClassName());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
        Intent write = click(welcome, R.id.system_settings_container);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        assertEquals(pkg, write.getDataString());

        // Only overlay access is granted here, so only that row hides and the screen must not
        // finish yet.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals(View.GONE, welcome.findViewById(R.id.overlay_container).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.notification_container).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.system_settings_container).getVisibility());
        assertFalse(welcome.isFinishing());

        Host.grantSpecialPermissions();
        Host.grantOtherPermissions();
        controller.pause().resume();
        assertTrue(welcome.isFinishing());
        // RequestPermissionActivity must be launched and already finishing, since every permission
        // it checks is granted by now.
        Activity permissions = Host.launchNext();
        assertTrue(permissions instanceof RequestPermissionActivity);
        assertTrue(permissions.isFinishing());
        assertTrue(Host.launchNext() instanceof MainSettingActivity);
    }
}
