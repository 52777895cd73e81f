/*
 * Tests theme X, the lock shown when sb_themeX is never set. It checks the status bar (clock,
 * date, carrier, Wi-Fi, battery), the flashlight and camera buttons, and unlocking by a swipe up.
 * battery sends ACTION_BATTERY_CHANGED with a level and a scale, and the shown percent comes from
 * their ratio. picture reads which drawable resource the battery bar's progress drawable was made
 * from.
 */
package com.zalvabex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenView3Test {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    // Theme X home page and status bar; flashlight, camera and a swipe up that unlocks.
    @Test
    public void homePageShowsStatusButtonsAndSwipeUpUnlocks() {
        Lock.set("carrier_name", "Telco");
        CameraManager cameras = Lock.flash();
        View lock = Lock.boot(host);
        // 45 of 50 is the 90% checked below.
        battery(45, 50);
        List<String> texts = Host.visibleTexts(lock);
        // The first visible text is the clock, in a two-digit hours:minutes form.
        assertTrue(texts.get(0).matches("\\d\\d:\\d\\d"));
        // The expected date uses the default locale, for example "Monday, March 4".
        assertTrue(texts.containsAll(Arrays.asList(new SimpleDateFormat("EEEE, MMMM d").format(new Date()), "Telco", "Wi-Fi", "90%")));
        // The flashlight button is found by its off picture. Tapping it turns on the torch of
        // camera "0" that flash registered.
        Host.tap(Lock.find(lock, R.drawable.ios11_control_center_flashlight_off));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        Host.tap(Lock.find(lock, R.drawable.ios11_control_center_camera));
        Intent camera = shadowOf(Host.app()).getNextStartedActivity();
        // The camera is reached through TransparentActivity, with ACTIVITY_CALL 2, the same extra
        // theme 8 sends.
        assertEquals(TransparentActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(2, camera.getIntExtra("ACTIVITY_CALL", 0));
        Lock.swipeUp(lock);
        assertFalse(lock.isShown());
    }

    // Battery: the percent text; the low picture at 15 % or less, normal or charging above.
    @Test
    public void batteryPictureTurnsAt15Percent() {
        View lock = Lock.boot(host);
        ProgressBar bar = lock.findViewById(R.id.lockscreen_statusbar_battery);
        // 31 of 200 is 15.5 %, shown as 15%, so the percent rounds down and falls in the low
        // range.
        battery(31, 200);
        assertEquals("15%", ((TextView) lock.findViewById(R.id.lockscreen_statusbar_textbattery)).getText().toString());
        assertEquals(R.drawable.low_battery_seekbar_progress, picture(bar));
        Lock.send(host, new Intent(Intent.ACTION_POWER_CONNECTED));
        // Connecting power shows the charging icon but keeps the low picture at 15 %.
        assertEquals(R.drawable.low_battery_seekbar_progress, picture(bar));
        assertTrue(lock.findViewById(R.id.lockscreen_statusbar_charging).isShown());
        battery(16, 100);
        // Above 15 % while charging, the picture is the charging one.
        assertEquals(R.drawable.charging_normal_battery_seekbar_progress, picture(bar));
        Lock.send(host, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(R.drawable.normal_battery_seekbar_progress, picture(bar));
        // 15 % is low and 16 % is normal, so the turn sits exactly between them.
        battery(15, 100);
        assertEquals(R.drawable.low_battery_seekbar_progress, picture(bar));
        battery(16, 100);
        assertEquals(R.drawable.normal_battery_seekbar_progress, picture(bar));
    }

    private void battery(int level, int scale) {
        Lock.send(host, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
    }

    private static int picture(ProgressBar bar) {
        return shadowOf(bar.getProgressDrawable()).getCreatedFromResId();
    }
}
