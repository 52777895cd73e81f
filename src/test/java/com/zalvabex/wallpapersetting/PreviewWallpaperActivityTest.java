/*
 * Robolectric tests of the wallpaper preview on asset 2.jpg: its live clock and date, and the Set
 * menu's lock screen, home screen, both, outside and cancel items. The HomeWallpaper shadow,
 * registered through @Config, takes WallpaperManager.setBitmap calls and either records the bitmap
 * or throws. Its fields are static, so setUp clears them before each test. The choices the preview
 * stores are read back from the lockscreen_setting preferences.
 */
package com.zalvabex.wallpapersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewWallpaperActivityTest.HomeWallpaper.class)
public class PreviewWallpaperActivityTest {
    /**
     * The zone is captured when the test instance is built, so tearDown can undo the JVM-wide
     * default that the clock test changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private SharedPreferences prefs;
    private PreviewWallpaperActivity screen;

    @Before
    public void setUp() {
        new Host();
        HomeWallpaper.home = null;
        HomeWallpaper.fail = false;
        prefs = Host.app().getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private void open() {
        screen = (PreviewWallpaperActivity) Host.launch(new Intent(Host.app(), PreviewWallpaperActivity.class).putExtra("image", "2.jpg"));
    }

    /**
     * Taps Set, works on the newest dialog, and idles after the tap so that work posted by the
     * item has run.
     */
    private void choose(int item) {
        screen.findViewById(R.id.preview_set).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(item).performClick();
        Host.idle();
    }

    /** Robolectric's ShadowWallpaperManager names an API 36 class and can't load on SDK 35: this one records the bitmap, or fails. */
    @Implements(WallpaperManager.class)
    public static class HomeWallpaper {
        /**
         * These are volatile because the tests poll them with idleUntil, and the write may come
         * from another thread.
         */
        static volatile Bitmap home;
        static volatile boolean fail;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
            if (fail) {
                throw new IOException("no space");
            }
            home = bitmap;
            return 1;
        }
    }

    /**
     * Accepts the formatted time from one second before the read or from now, so a minute rollover
     * during the read still passes. For example, text 10:59 read at 11:00:00.4 matches the earlier
     * time. Formatting uses the default zone and locale.
     */
    private void assertShowsNow(String pattern, int id) {
        long before = System.currentTimeMillis();
        String shown = ((TextView) screen.findViewById(id)).getText().toString();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        assertTrue(shown, Arrays.asList(format.format(new Date(before - 1000)), format.format(new Date())).contains(shown));
    }

    // The preview shows the live clock and date; "lock screen" stores the picture for the lock screen.
    @Test
    public void liveClockAndSetLockScreen() {
        open();
        assertShowsNow("HH:mm", R.id.preview_time);
        assertShowsNow("EEEE, MMMM d", R.id.preview_date);
        // 19800000 ms is +05:30, so the zone picked always differs from the current raw offset. A
        // clock left on the old zone then fails the next check: 10:00 at +00:00 becomes 15:30 at
        // +05:30.
        TimeZone.setDefault(TimeZone.getTimeZone(zone.getRawOffset() == 19800000 ? "GMT+01:00" : "GMT+05:30"));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        Host.idle();
        assertShowsNow("HH:mm", R.id.preview_time);

        choose(R.id.preview_menu_set_lockscreen);
        assertEquals("2.jpg", prefs.getString("wall_name", null));
        assertTrue(prefs.getBoolean("is_apple_wall", false));
        assertTrue(screen.isFinishing());
    }

    // "Home screen" sets the system wallpaper only; "both" does both; a 12-hour setting shows AM/PM.
    @Test
    public void setHomeScreenOrBoth() {
        // commit writes at once, so the 12-hour setting is stored before the preview is created.
        prefs.edit().putBoolean("sb_time_24h", false).commit();
        open();
        assertShowsNow("hh:mm a", R.id.preview_time);
        choose(R.id.preview_menu_set_homescreen);
        assertTrue(screen.isFinishing());
        // The home wallpaper is set later, so the test waits for it; wall_name stays absent
        // because only the system wallpaper changes.
        assertTrue(Host.idleUntil(() -> HomeWallpaper.home != null));
        assertFalse(prefs.contains("wall_name"));

        // Cleared so that the wait below proves the "both" choice set the wallpaper again.
        HomeWallpaper.home = null;
        open();
        choose(R.id.preview_menu_set_both);
        assertEquals("2.jpg", prefs.getString("wall_name", null));
        assertTrue(prefs.getBoolean("is_apple_wall", false));
        assertTrue(screen.isFinishing());
        assertTrue(Host.idleUntil(() -> HomeWallpaper.home != null));
    }

    // A home wallpaper that can't be set says so.
    @Test
    public void failedHomeWallpaperSaysSo() {
        HomeWallpaper.fail = true;
        open();
        choose(R.id.preview_menu_set_homescreen);
        assertTrue(Host.idleUntil(() -> "Failed to set Backgroundimage".equals(ShadowToast.getTextOfLatestToast())));
    }

    // Tapping outside the menu only closes it; Cancel closes the preview and stores nothing.
    @Test
    public void cancelStoresNothing() {
        open();
        // Tapping outside closes the menu but keeps the preview open; the next choose opens the
        // menu afresh.
        choose(R.id.preview_menu_outside);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        choose(R.id.preview_menu_cancel);
        assertTrue(screen.isFinishing());
        assertFalse(prefs.contains("wall_name"));
        // Idling first lets any posted wallpaper work run before the check that none happened.
        Host.idle();
        assertNull(HomeWallpaper.home);
    }
}
