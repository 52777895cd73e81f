/*
 * Robolectric tests for RequestPermissionActivity, which shows one row per missing permission and
 * also asks for runtime permissions by itself. Each test builds the activity through a controller
 * and clicks rows. It then reads the permission requests or intents that the shadow activity
 * recorded. After that it changes grants and runs a pause/resume cycle so the screen checks them
 * again. The shared setup denies write-settings access through the app-ops shadow, and Host grants
 * the remaining permissions and launches whatever activity comes next.
 */
package com.zalvabex.getpermissionsetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {
    private static final int[] ROWS = {R.id.camera_access, R.id.change_do_not_disturb, R.id.notification_access,
            R.id.modify_system_setting, R.id.draw_over_other_app};

    @Before
    public void setUp() {
        // The instance is discarded; it is built before every test only for what its construction
        // does, ahead of any static Host call.
        new Host();
        // With the write-settings app op in an errored mode, that access counts as missing, so the
        // modify-system-setting row is expected to be visible at first.
        shadowOf(Host.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Host.app().getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /**
     * Clicks a row and pops the next intent the activity started, or null if the click started
     * none.
     */
    private static Intent clickAndNext(Activity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String[] lastAsked(Activity activity) {
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    // A row per missing permission sends its request and hides once granted; all granted, main settings opens.
    @Test
    public void rowsRequestEachPermissionAndAllGrantedOpensMainSettings() {
        // setup() runs create, start and resume and makes the window visible, so the rows already
        // reflect the starting grants.
        ActivityController<RequestPermissionActivity> controller = Robolectric.buildActivity(RequestPermissionActivity.class).setup();
        RequestPermissionActivity screen = controller.get();
        String pkg = "package:" + screen.getPackageName();
        for (int row : ROWS) {
            assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
        }
        // The camera row asks for a runtime permission instead of starting an activity, so it is
        // checked through the last request rather than a started intent.
        screen.findViewById(R.id.camera_access).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, lastAsked(screen));
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, clickAndNext(screen, R.id.change_do_not_disturb).getAction());
        // Notification access starts two activities in order, the guide and then the listener
        // settings; the next line pops the second one.
        assertEquals(NotificationGuideActivity.class.getName(), clickAndNext(screen, R.id.notification_access).getComponent().getClassName());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        Intent write = clickAndNext(screen, R.id.modify_system_setting);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.getAction());
        assertEquals(pkg, write.getDataString());
        Intent overlay = clickAndNext(screen, R.id.draw_over_other_app);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals(pkg, overlay.getDataString());

        // Only the camera is granted here, so its row alone must hide while the overlay row stays.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        // Grants are read again on resume, so this cycle is what makes the rows update.
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.camera_access).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.draw_over_other_app).getVisibility());
        Host.grantSpecialPermissions();
        Host.grantOtherPermissions();
        controller.pause().resume();
        assertTrue(screen.isFinishing());
        assertTrue(Host.launchNext() instanceof MainSettingActivity);
    }

    // Phone state is asked first, storage only once it is granted; with a rationale due, app details open instead, once.
    @Test
    public void asksPhoneStateThenStorage() {
        ActivityController<RequestPermissionActivity> controller = Robolectric.buildActivity(RequestPermissionActivity.class).setup();
        RequestPermissionActivity screen = controller.get();
        // No click is made: the phone-state request is already sent during setup.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, lastAsked(screen));
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, lastAsked(screen));

        // With a rationale due for storage, the next resume opens the app details page and shows a
        // toast instead of asking again.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        controller.pause().resume();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + screen.getPackageName(), details.getDataString());
        assertEquals("Need write external storage permission", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded intents before another resume proves that the details page is not
        // opened a second time.
        shadowOf(screen).clearNextStartedActivities();
        controller.pause().resume();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
