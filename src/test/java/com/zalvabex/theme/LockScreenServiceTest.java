/*
 * Tests when the lock window shows and hides across system broadcasts: boot, screen off and on,
 * phone state, notification access, settings changes and a service stop. Every step goes through
 * Lock.send, which runs started services and returns the first overlay. Comparing view identities
 * therefore tells whether the lock was reused or rebuilt. batteryReceivers scans the shadow's
 * registered receivers for leftovers from replaced lock views, and call wraps the phone-state
 * broadcast.
 */
package com.zalvabex.theme;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    // Boot shows the lock, a second boot doesn't start it again, screen off shows it.
    @Test
    public void bootAndScreenOffShowTheLockOnce() {
        View lock = Lock.boot(host);
        assertTrue(lock.isShown());
        Lock.swipeUp(lock);
        assertFalse(lock.isShown());
        // A second boot after an unlock leaves the lock hidden.
        Lock.send(host, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(lock.isShown());
        // Screen off reuses the existing lock view rather than building a new one.
        assertSame(lock, Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(lock.isShown());
        // Showing again adds no second window.
        assertEquals(1, Host.overlays().size());
    }

    // Once notification access connects the listener, the lock shows; its service runs in the foreground.
    @Test
    public void notificationAccessShowsTheLock() {
        Host.grantSpecialPermissions();
        host.bind(LockScreensMusicControlService.class);
        host.runServices();
        assertTrue(Host.overlays().get(0).isShown());
        // A non-null last foreground notification shows that ActiveLockService was started in the
        // foreground.
        assertNotNull(shadowOf(host.service(ActiveLockService.class)).getLastForegroundNotification());
    }

    // Screen on within 400 ms of an unlock keeps the lock hidden; later it shows it.
    @Test
    @Config(instrumentedPackages = "com.zalvabex.theme")
    public void screenOnRightAfterAnUnlockKeepsTheLockHidden() {
        View lock = Lock.boot(host);
        Lock.swipeUp(lock);
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(lock.isShown());
        // 401 ms is one past the 400 ms window, so the next screen-on falls outside it.
        SystemClock.sleep(401);
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(lock.isShown());
    }

    // Hide content and music control reach the lock view on the first show, on a change and on a rebuild.
    @Test
    public void settingsReachTheLockOnChangeAndOnRebuild() {
        View lock = Lock.boot(host);
        // A track is sent, so the music panel has something to show.
        Lock.track("Song", "Band");
        assertTrue(lock.findViewById(R.id.lock_home_notification_list).isShown());
        assertTrue(lock.findViewById(R.id.lock_home_music_panel).isShown());
        Lock.set("sb_hide_content", true);
        // Screen off shows the lock again, and the hide-content setting takes effect on that show.
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lock.findViewById(R.id.lock_home_notification_list).isShown());
        Lock.set("sb_music_control", false, "sb_themeX", false);
        // Turning theme X off makes this screen-off return a different, rebuilt view.
        View theme8 = Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        // A track sent after the rebuild still leaves the panel GONE, since music control is off.
        Lock.track("Song", "Band");
        assertNotSame(lock, theme8);
        assertEquals(View.GONE, theme8.findViewById(R.id.lock_home_notification_list).getVisibility());
        assertEquals(View.GONE, theme8.findViewById(R.id.lock_home_music_panel).getVisibility());
    }

    // A theme switch drops the old lock view's receivers; the service's end takes its window away.
    @Test
    public void oldLockViewsLeaveTheirReceiversAndWindow() {
        Lock.boot(host);
        Lock.set("sb_themeX", false);
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        Lock.set("sb_themeX", true);
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        // After two theme switches only one BatteryReceiver is registered, the one declared in
        // LockScreenView3.
        assertEquals(asList(LockScreenView3.BatteryReceiver.class), batteryReceivers());
        Host.app().stopService(new Intent(Host.app(), LockScreenService.class));
        // Running services after stopService lets the stop complete before the window and
        // receivers are checked.
        host.runServices();
        Host.idle();
        assertEquals(0, Host.overlays().size());
        assertEquals(asList(), batteryReceivers());
    }

    private static List<Class<?>> batteryReceivers() {
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(Host.app()).getRegisteredReceivers()) {
            // Matching is by simple name, so a BatteryReceiver declared in any lock view is
            // counted.
            if (wrapper.broadcastReceiver.getClass().getSimpleName().equals("BatteryReceiver")) {
                receivers.add(wrapper.broadcastReceiver.getClass());
            }
        }
        return receivers;
    }

    // A ringing call hides the lock, idle shows it again.
    @Test
    public void aCallHidesTheLockAndIdleShowsIt() {
        View lock = Lock.boot(host);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(lock.isShown());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(lock.isShown());
    }

    // An answered call keeps a lock start hidden; the end of a call doesn't show an unlocked lock.
    @Test
    public void duringACallTheLockStaysHiddenAndAnUnlockHolds() {
        View lock = Lock.boot(host);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // With a call off-hook, a screen-off broadcast does not show the lock.
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lock.isShown());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        Lock.swipeUp(lock);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        // The unlock made before the ring holds through the call's end.
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(lock.isShown());
    }

    private void call(String state) {
        Lock.send(host, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }
}
