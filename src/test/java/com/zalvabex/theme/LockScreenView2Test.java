/*
 * Tests theme 8, which setUp selects by turning sb_themeX off before any boot. The theme is a
 * three-page pager: page 0 unlocks or asks for the passcode, page 1 is the slide page and page 2
 * starts the camera. Pulling up the indicator strip opens the control center. page drags the
 * lock's first child sideways at y 300, and assertSelected checks that exactly one indicator's
 * background is in the selected state.
 */
package com.zalvabex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenView2Test {
    private Host host;
    private View lock;

    @Before
    public void setUp() {
        host = new Host();
        Lock.set("sb_themeX", false);
    }

    // Theme 8 opens on the slide page; swipe up opens the control center; left the camera, right unlocks.
    @Test
    public void pagerIndicatorsAndControlCenter() {
        lock = Lock.boot(host);
        assertTrue(Host.visibleTexts(lock).contains("slide to unlock"));
        assertSelected(1);
        // The indicator strip is the parent of the first indicator.
        View indicators = (View) lock.findViewById(R.id.lockscreen_oldtheme_first_indicator).getParent();
        // The pull runs 250 px up, from y 450 to y 200.
        Lock.swipe(indicators, 160, 450, 160, 200);
        assertTrue(lock.findViewById(R.id.control_center_settings).isShown());
        assertFalse(indicators.isShown());
        // Tapping the root's fourth child closes the control center, which the strip's return
        // confirms.
        Host.tap(((ViewGroup) lock).getChildAt(3));
        assertTrue(indicators.isShown());
        // A leftward drag (x 300 to 20) moves from page 1 to page 2, which starts the camera
        // activity.
        page(300, 20);
        assertSelected(2);
        Intent camera = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(2, camera.getIntExtra("ACTIVITY_CALL", 0));
        // Two rightward drags go from page 2 to 1, then 1 to 0. Without a passcode, page 0 unlocks
        // once 300 ms have passed.
        page(20, 300);
        page(20, 300);
        assertSelected(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(lock.isShown());
    }

    // A pull-up that goes on past 220 px opens the control center once.
    @Test
    public void aLongPullUpOpensTheControlCenterOnce() {
        lock = Lock.boot(host);
        // The log is cleared so only events from this pull are counted.
        ShadowLog.clear();
        // A 450 px pull crosses 220 px more than once along its moves, yet exactly one show event
        // is expected.
        Lock.swipe((View) lock.findViewById(R.id.lockscreen_oldtheme_first_indicator).getParent(), 160, 450, 160, 0);
        assertTrue(lock.findViewById(R.id.control_center_settings).isShown());
        assertEquals(1, ShadowLog.getLogsForTag("EventLogger").stream()
                .filter(log -> log.msg.equals("Log event : Control_Center_Show")).count());
    }

    // With a passcode, page 0 is the passcode page: no unlock until the code; the next lock opens on the slide page.
    @Test
    public void withAPasscodePageZeroAsksForIt() {
        lock = Lock.boot(host);
        // The passcode set after boot applies from the next screen-off show.
        Lock.set("sb_simple_passcode", true, "pass_code", "1234");
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        page(20, 300);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertSelected(0);
        assertTrue(lock.findViewById(R.id.pass_code_gridview).isShown());
        Lock.type(lock, "1234");
        assertFalse(lock.isShown());
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        // After the code is entered, the next lock opens on the slide page again.
        assertSelected(1);
        assertTrue(Host.visibleTexts(lock).contains("slide to unlock"));
    }

    private void page(float fromX, float toX) {
        Lock.swipe(((ViewGroup) lock).getChildAt(0), fromX, 300, toX, 300);
    }

    private void assertSelected(int index) {
        int[] ids = {R.id.lockscreen_oldtheme_first_indicator, R.id.lockscreen_oldtheme_second_indicator,
                R.id.lockscreen_oldtheme_third_indicator};
        for (int i = 0; i < 3; i++) {
            boolean selected = false;
            // An indicator counts as selected when state_selected appears anywhere in its
            // background's state set.
            for (int state : lock.findViewById(ids[i]).getBackground().getState()) {
                selected |= state == android.R.attr.state_selected;
            }
            assertEquals("indicator " + i, i == index, selected);
        }
    }
}
