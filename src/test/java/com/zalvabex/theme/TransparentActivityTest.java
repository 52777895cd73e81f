/*
 * Tests TransparentActivity, which is launched with an int extra ACTIVITY_CALL that picks the
 * screen it starts. The codes used are 0 (back to the lock), 2 camera, 3 calculator, 4 alarm, 5
 * roaming or data usage, 6 airplane mode, 8 MainSettingActivity and 9 write settings. launch
 * starts the activity, and call also consumes the intent it started. install fakes packages so
 * that the calculator and camera lookups can be steered. host.runServices is called before each
 * check that the lock is shown again.
 */
package com.zalvabex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;
import com.zalvabex.mainsetting.MainSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    // The emergency link hides the lock and opens the dialer; Home brings the lock back on its home page.
    @Test
    public void emergencyLinkHidesTheLockAndHomeBringsItBack() {
        Lock.set("sb_simple_passcode", true, "pass_code", "1234");
        View lock = Lock.boot(host);
        Lock.swipe((View) lock.findViewById(R.id.lock_screen_home_bottom).getParent(), 0, 450, 0, 100);
        lock.findViewById(R.id.pass_code_emergency).performClick();
        Activity trampoline = Host.launchNext();
        host.runServices();
        // The trampoline goes on to the emergency dialer; flattenToShortString writes the class as
        // .EmergencyDialer because it lies in its own package.
        assertEquals("com.android.phone/.EmergencyDialer", next().getComponent().flattenToShortString());
        assertFalse(lock.isShown());
        // The system sends this broadcast with reason homekey on Home. It must finish the
        // trampoline and leave the lock on its home page, not on the passcode grid.
        Lock.send(host, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(trampoline.isFinishing());
        assertTrue(lock.findViewById(R.id.lock_home_time).isShown());
        assertFalse(lock.findViewById(R.id.pass_code_gridview).isShown());
    }

    // Each call code starts its screen; an unknown code goes straight back to the lock.
    @Test
    public void callCodesStartTheirScreens() {
        View lock = Lock.boot(host);
        // Each call consumes the intent its own launch started, so the checks do not see one
        // another's intents.
        assertEquals(AlarmClock.ACTION_SET_ALARM, call(4).getAction());
        // The data usage activity is not registered yet, so code 5 falls back to the roaming
        // settings action.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, call(5).getAction());
        ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(usage);
        // Once the component is registered, the same code targets it directly.
        assertEquals(usage, call(5).getComponent());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, call(6).getAction());
        assertEquals(MainSettingActivity.class.getName(), call(8).getComponent().getClassName());
        Intent writeSettings = call(9);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        // The package URI of this app selects the page where its write-settings permission is
        // granted.
        assertEquals("package:" + Host.app().getPackageName(), writeSettings.getDataString());
        // Code 0 only finishes; the lock is checked after runServices has run.
        assertTrue(launch(0).isFinishing());
        host.runServices();
        assertTrue(lock.isShown());
    }

    // Calculator: the installed one, else the store, else the store's web page.
    @Test
    public void calculatorFallsBackToTheStore() {
        // Nothing is installed and Robolectric does not check resolution yet, so the first choice,
        // a store search, is simply started.
        assertEquals("market://search?q=Calculator", call(3).getDataString());
        // From here on, a start with no matching activity throws ActivityNotFoundException. The
        // store URI therefore fails, and the web page registered next is used.
        shadowOf(Host.app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=Calculator"));
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(web, install("com.web.browser", false));
        assertEquals(web.getData(), call(3).getData());
        // A calculator with a launcher now wins over both store fallbacks.
        install("com.acme.calculator", true);
        assertEquals("com.acme.calculator", call(3).getComponent().getPackageName());
    }

    // Camera: the launcher of the first capture app that has one; coming back brings the lock back.
    @Test
    public void cameraOpensTheFirstCaptureAppWithALauncher() {
        View lock = Lock.boot(host);
        // The first capture app has no launcher, so the camera must skip it and take the second.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                Arrays.asList(install("com.capture.only", false), install("com.acme.camera", true)));
        Activity trampoline = launch(2);
        assertEquals("com.acme.camera", next().getComponent().getPackageName());
        // Only the camera's launcher was started, nothing else.
        assertNull(next());
        // Pausing and then resuming the trampoline acts as coming back from the camera, which must
        // finish it and bring the lock back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(trampoline);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(trampoline);
        host.runServices();
        assertTrue(trampoline.isFinishing());
        assertTrue(lock.isShown());
    }

    private static Activity launch(int code) {
        return Host.launch(new Intent(Host.app(), TransparentActivity.class).putExtra("ACTIVITY_CALL", code));
    }

    private static Intent call(int code) {
        launch(code);
        return next();
    }

    /**
     * This gives null when no started intent is left, as the camera test expects.
     */
    private static Intent next() {
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** Installs an app, with a launcher activity if asked; gives its activity as a resolve result. */
    private static ResolveInfo install(String pkg, boolean launcher) {
        ShadowPackageManager packages = shadowOf(Host.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        // The same ActivityInfo is registered in the package manager and returned as the resolve
        // result, so both lookups name one component.
        resolve.activityInfo = packages.addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
        if (launcher) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN/LAUNCHER filter is what gives the package a launcher activity.
            packages.addIntentFilterForActivity(resolve.activityInfo.getComponentName(), filter);
        }
        return resolve;
    }
}
