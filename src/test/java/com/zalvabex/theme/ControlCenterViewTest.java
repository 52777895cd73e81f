/*
 * Robolectric tests for ControlCenterView, the panel that slides down over the lock screen. Every
 * test boots the lock with Lock.boot and pulls the status bar down in open(). It then taps or
 * swipes panel views and checks the shadows of the system services: media keys, brightness,
 * volume, wifi, Bluetooth, interruption filter, rotation and torch. Buttons that leave the lock
 * are identified by the ACTIVITY_CALL extra of the next started activity, which startedCall reads.
 */
package com.zalvabex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterViewTest {
    private Host host;
    /**
     * Root view returned by Lock.boot, which every lookup and check reads.
     */
    private View lock;

    @Before
    public void setUp() {
        host = new Host();
    }

    // The status bar pulled down opens the control center: track, music keys, sliders, wifi.
    @Test
    public void controlCenterShowsTrackAndDrivesSliders() {
        open();
        Lock.track("Song", "Band");
        assertTrue(Host.visibleTexts(lock).containsAll(Arrays.asList("Song", "Band")));
        Host.tap(lock.findViewById(R.id.control_center_music_control_play));
        Host.tap(lock.findViewById(R.id.control_center_music_control_next));
        AudioManager audio = Host.app().getSystemService(AudioManager.class);
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // Reading indexes 1 and 3 expects two key events per tap, and the second event of each tap
        // is the one checked.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(1).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(3).getKeyCode());
        View brightness = lock.findViewById(R.id.brightness_seekbar);
        // A swipe from mid-height to the top of the brightness bar must reach 255, the top of the
        // system brightness range.
        Lock.swipe(brightness, 5, brightness.getHeight() / 2f, 5, 0);
        assertEquals(255, Settings.System.getInt(Host.app().getContentResolver(), "screen_brightness", 0));
        View volume = lock.findViewById(R.id.volume_seekbar);
        // A swipe over the whole height of the volume bar must reach the music stream's maximum.
        Lock.swipe(volume, 5, volume.getHeight(), 5, 0);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.tap(lock.findViewById(R.id.control_center_wifi));
        assertFalse(Host.app().getSystemService(WifiManager.class).isWifiEnabled());
        assertFalse(lock.findViewById(R.id.lockscreen_statusbar_wifiicon).isShown());
        // Tapping the container two levels above the settings button must close the panel so that
        // the lock clock shows again.
        Host.tap((View) lock.findViewById(R.id.control_center_settings).getParent().getParent());
        assertTrue(lock.findViewById(R.id.lock_home_time).isShown());
    }

    // Each toggle flips its system state and its picture.
    @Test
    public void togglesFlipStateAndPicture() throws Exception {
        Host.grantOtherPermissions();
        ContentResolver settings = Host.app().getContentResolver();
        // Auto-rotation starts on, so one tap on the rotate toggle turns it off.
        Settings.System.putInt(settings, "accelerometer_rotation", 1);
        // The torch state is read at the end from the CameraManager returned here, and camera "0"
        // is the one expected to light.
        CameraManager cameras = Lock.flash();
        open();
        assertEquals(R.drawable.ios11_control_center_bluetooth_on, toggle(R.id.control_center_bluetooth));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // This test calls grantOtherPermissions first; in the no-access test below, the same tap
        // leaves the filter at all.
        assertEquals(R.drawable.ios11_control_center_dnd_on, toggle(R.id.control_center_dnd));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS,
                Host.app().getSystemService(NotificationManager.class).getCurrentInterruptionFilter());
        assertEquals(R.drawable.ios11_control_center_lock_device_off, toggle(R.id.control_center_lock_rotate));
        assertEquals(0, Settings.System.getInt(settings, "accelerometer_rotation"));
        assertEquals(R.drawable.ios11_control_center_flashlight_on, toggle(R.id.control_center_flash_light));
        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }

    // Launch buttons open the trampoline with their code; rotation asks for write access; settings for the passcode.
    @Test
    public void buttonsOpenTheTrampolineWithTheirCode() {
        open();
        int[][] buttons = {{R.id.control_center_cellular, 5}, {R.id.control_center_airplane, 6},
                {R.id.control_center_calculator, 3}, {R.id.control_center_alarm, 4},
                {R.id.control_center_camera, 2}, {R.id.control_center_settings, 8}};
        // Each tap pops exactly one started activity, so a button that started nothing reads 0 and
        // fails its code check.
        for (int[] button : buttons) {
            Host.tap(lock.findViewById(button[0]));
            assertEquals(button[1], startedCall());
        }
        // With write-settings access denied, the rotate toggle starts an activity with its own
        // code instead of flipping rotation.
        shadowOf(Host.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), Host.app().getPackageName(), AppOpsManager.MODE_ERRORED);
        Host.tap(lock.findViewById(R.id.control_center_lock_rotate));
        assertEquals(9, startedCall());
        // With a passcode required and the screen turned off, the settings button must wait for
        // the code: nothing starts until "1234" is typed, then its code follows and the lock
        // hides.
        Lock.set("sb_simple_passcode", true, "pass_code", "1234");
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        Host.tap(lock.findViewById(R.id.control_center_settings));
        assertEquals(0, startedCall());
        Lock.type(lock, "1234");
        assertEquals(8, startedCall());
        assertFalse(lock.isShown());
    }

    // A lock replaced by the other theme lets go of its panel's track receiver and settings observer.
    @Test
    public void replacedPanelUnregistersReceiverAndObserver() {
        open();
        Lock.set("sb_themeX", false);
        // Turning themeX off and sending screen-off makes the lock rebuild with the other theme,
        // replacing the panel opened above.
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        int receivers = 0;
        for (BroadcastReceiver receiver : shadowOf(Host.app()).getReceiversForIntent(new Intent(LockScreensMusicControlService.mediaUpdateName))) {
            receivers += receiver.getClass().getEnclosingClass() == ControlCenterView.class ? 1 : 0;
        }
        int observers = 0;
        for (ContentObserver observer : shadowOf(Host.app().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI)) {
            observers += observer instanceof ControlCenterView.VolumeObserver ? 1 : 0;
        }
        // No receiver of a ControlCenterView inner class may remain, while exactly one volume
        // observer is still registered.
        assertEquals(0, receivers);
        assertEquals(1, observers);
    }

    // Without Bluetooth or DND access the panel still opens, and a tap on either changes nothing.
    @Test
    public void panelWorksWithoutBluetoothOrDndAccess() {
        // Bluetooth is unsupported and grantOtherPermissions is not called, so both toggles keep
        // their off picture.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        open();
        assertEquals(R.drawable.ios11_control_center_bluetooth_off, toggle(R.id.control_center_bluetooth));
        assertEquals(R.drawable.ios11_control_center_dnd_off, toggle(R.id.control_center_dnd));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL,
                Host.app().getSystemService(NotificationManager.class).getCurrentInterruptionFilter());
    }

    private void open() {
        lock = Lock.boot(host);
        // Drags from y 10 down to 300 on the status bar row that holds the carrier text.
        // Host.pass(500) runs before the check so the panel can show.
        Lock.swipe((View) lock.findViewById(R.id.lockscreen_statusbar_textcarrier).getParent(), 0, 10, 0, 300);
        Host.pass(500);
        assertTrue(lock.findViewById(R.id.control_center_settings).isShown());
    }

    private int toggle(int id) {
        Host.tap(lock.findViewById(id));
        return Lock.picture((ImageView) lock.findViewById(id));
    }

    private static int startedCall() {
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        // 0 is returned both when no activity started and when the intent has no code.
        return intent == null ? 0 : intent.getIntExtra("ACTIVITY_CALL", 0);
    }
}
