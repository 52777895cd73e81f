/*
 * Robolectric tests for MainSettingActivity, which binds its switches, theme choice, dialogs and
 * wallpaper picker to the "lockscreen_setting" shared preferences and starts or stops
 * ActiveLockService. A test may seed preferences first. It then opens the screen through
 * Host.launch, clicks views by id and checks the stored values, the running service, the drawables
 * or the started intents. Nothing answers activity results or permission requests in a Robolectric
 * test, so they are fed back by hand through the shadow activity and onRequestPermissionsResult.
 */
package com.zalvabex.mainsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Checkable;
import android.widget.EditText;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;
import com.zalvabex.passworksetting.PassCodeSettingActivity;
import com.zalvabex.theme.ActiveLockService;
import com.zalvabex.util.BitmapStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {
    private Host host;
    private MainSettingActivity screen;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The instance is kept because the services the screen starts are run and looked up
        // through it.
        host = new Host();
        // Mode 0 is MODE_PRIVATE. This is the same file the screen reads, so values committed here
        // before open() are the ones it shows.
        prefs = Host.app().getSharedPreferences("lockscreen_setting", 0);
    }

    private void open() {
        screen = (MainSettingActivity) Host.launch(new Intent(Host.app(), MainSettingActivity.class));
    }

    /**
     * Host.idle() runs between the click and popping the next started intent; the result is null
     * when the click started nothing.
     */
    private Intent click(int id) {
        screen.findViewById(id).performClick();
        Host.idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private boolean checked(int id) {
        return ((Checkable) screen.findViewById(id)).isChecked();
    }

    /**
     * Returns the resource id the view's background was inflated from, which tells the enabled
     * circle from the disabled one.
     */
    private int circle(int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    // The lock switch starts and stops ActiveLockService; a theme tap selects that theme.
    @Test
    public void lockSwitchRunsServiceAndThemeIsChosen() {
        open();
        // Services are run explicitly after each change, so each assertion sees the effect of the
        // switch rather than a pending start or stop.
        host.runServices();
        assertNotNull(host.service(ActiveLockService.class));
        click(R.id.sb_enable_screen_lock);
        host.runServices();
        assertNull(host.service(ActiveLockService.class));
        // The fallback is true, so false here proves the tap stored false rather than leaving the
        // key absent.
        assertFalse(prefs.getBoolean("sb_enable_screen_lock", true));
        click(R.id.sb_enable_screen_lock);
        host.runServices();
        assertNotNull(host.service(ActiveLockService.class));

        click(R.id.settings_theme8_item_checkView);
        assertTrue(prefs.getBoolean("sb_theme8", false));
        assertFalse(prefs.getBoolean("sb_themeX", true));
        // Choosing theme 8 sets its key and clears the themeX key, and the circles follow, so only
        // one theme is ever shown as selected.
        assertEquals(R.drawable.theme_enable_circle, circle(R.id.view_settings_theme8_item_checkView));
        assertEquals(R.drawable.theme_disable_circle, circle(R.id.view_settings_themeX_item_checkView));
        click(R.id.settings_themeX_item_checkView);
        assertTrue(prefs.getBoolean("sb_themeX", false));
        assertFalse(prefs.getBoolean("sb_theme8", true));
    }

    // Stored values show on open (lock off keeps the service stopped); each switch tap stores under its own key.
    @Test
    public void switchesPersistUnderTheirKeys() {
        // commit() writes synchronously, so the screen reads these values when it opens.
        prefs.edit().putBoolean("sb_enable_screen_lock", false).putBoolean("sb_theme8", true).putBoolean("sb_themeX", false).commit();
        open();
        // The lock key is stored as false, so no service may be running even after services are
        // run.
        host.runServices();
        assertNull(host.service(ActiveLockService.class));
        assertFalse(checked(R.id.sb_enable_screen_lock));
        assertEquals(R.drawable.theme_enable_circle, circle(R.id.view_settings_theme8_item_checkView));
        String[] keys = {"sb_unlock_passcode", "sb_hide_content", "sb_music_control", "sb_vibration",
                "sb_unlock_sound", "sb_time_24h", "sb_battery_percentage"};
        boolean[] defaults = {true, false, true, false, false, true, true};
        for (int i = 0; i < keys.length; i++) {
            // Each preference key is also the id name of its switch, so getIdentifier finds the
            // view from the key. defaults[i] belongs to keys[i]: for example, sb_hide_content
            // starts unchecked and one tap stores true.
            int id = screen.getResources().getIdentifier(keys[i], "id", screen.getPackageName());
            assertEquals(keys[i], defaults[i], checked(id));
            click(id);
            // Passing the default as the fallback makes the check fail if the tap stored nothing.
            assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
        }
    }

    // With no passcode the switch opens setup (request 111), stays off if backed out, turns on once a code is stored.
    @Test
    public void simplePasscodeTurnsOnOnceACodeIsSet() {
        open();
        click(R.id.sb_simple_passcode);
        IntentForResult setup = shadowOf(screen).getNextStartedActivityForResult();
        // Backing out of setup with no code stored leaves the switch off and does not create the
        // key.
        shadowOf(screen).receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
        assertFalse(checked(R.id.sb_simple_passcode));
        assertFalse(prefs.contains("sb_simple_passcode"));

        click(R.id.sb_simple_passcode);
        setup = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PassCodeSettingActivity.class.getName(), setup.intent.getComponent().getClassName());
        assertEquals(111, setup.requestCode);
        Activity passcode = Host.launch(setup.intent);
        // The eight digits enter the new code and its repeat, so the passcode screen stores
        // "1234".
        for (char digit : "12341234".toCharArray()) {
            passcode.findViewById(passcode.getResources().getIdentifier("keyboard_" + digit, "id", passcode.getPackageName())).performClick();
        }
        // The result is still RESULT_CANCELED, so the switch turns on because a code is now
        // stored, not because of the result code.
        shadowOf(screen).receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
        assertTrue(checked(R.id.sb_simple_passcode));
        assertTrue(prefs.getBoolean("sb_simple_passcode", false));
        click(R.id.sb_simple_passcode);
        assertFalse(prefs.getBoolean("sb_simple_passcode", true));
    }

    // The unlock-text and carrier dialogs show the current texts; OK saves what was typed, Cancel nothing.
    @Test
    public void editTextsInDialogs() {
        open();
        click(R.id.rl_edit_slide_unlock);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText themeX = dialog.findViewById(R.id.edt_themex);
        EditText theme8 = dialog.findViewById(R.id.edt_theme8);
        assertEquals(screen.getString(R.string.ios11x_lock_swipe_unlock), themeX.getText().toString());
        assertEquals(screen.getString(R.string.ios11_lock_swipe_unlock), theme8.getText().toString());
        themeX.setText("Up to open");
        theme8.setText("Slide me");
        dialog.findViewById(R.id.fl_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Up to open", prefs.getString("swipe_unlock_text", null));
        assertEquals("Slide me", prefs.getString("slide_unlock_text", null));

        // On the first pass, OK with "Zed" replaces the default carrier text. On the second pass
        // the field shows "Zed", "Other" is typed and Cancel is pressed, so "Zed" must stay
        // stored.
        for (int button : new int[]{R.id.fl_ok, R.id.fl_cancel}) {
            click(R.id.rl_edit_carrier);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText carrier = dialog.findViewById(R.id.edt_carrier);
            assertEquals(button == R.id.fl_ok ? screen.getString(R.string.carrier_name) : "Zed", carrier.getText().toString());
            carrier.setText(button == R.id.fl_ok ? "Zed" : "Other");
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertEquals("Zed", prefs.getString("carrier_name", null));
        }
    }

    // A picked gallery image is saved as "wall" and marked as the wallpaper source.
    @Test
    public void galleryImageBecomesWall() throws Exception {
        // The permission is granted before opening, so the click goes straight to the picker
        // without asking for it.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        click(R.id.rl_choose_gallery_wallpaper);
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves a bundled asset image for the picked uri, so the screen can
        // decode it as if it came from the gallery.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, screen.getAssets().open("wps/1.jpg"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(((BitmapDrawable) BitmapStorage.loadBitmap(screen, "wall")).getBitmap());
        assertFalse(prefs.getBoolean("is_apple_wall", true));
        assertTrue(prefs.getBoolean("is_change_gallery", false));
    }

    // Without storage access it asks first (request 101), then offers a chooser; a cancelled pick saves nothing.
    @Test
    public void galleryAsksForStorageFirst() {
        open();
        click(R.id.rl_choose_gallery_wallpaper);
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Robolectric records the request but never answers it, so the grant is delivered by
        // calling the callback directly.
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The started intent is a chooser; the GET_CONTENT intent it wraps is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.getFileStreamPath("wall").exists());
        assertFalse(prefs.contains("is_change_gallery"));
    }

    // Rate, share, privacy and system lock each send their intent.
    @Test
    public void rateSharePrivacySystemLockSendIntents() {
        open();
        // Drops the intents started while opening, so each click's intent is the next one popped.
        shadowOf(screen).clearNextStartedActivities();
        String store = "details?id=" + screen.getPackageName();
        Intent rate = click(R.id.rl_rateus);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://" + store, rate.getDataString());
        Intent share = click(R.id.rl_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/" + store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https", click(R.id.rl_privacy).getData().getScheme());
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, click(R.id.rl_disable_lockscreen).getAction());
    }
}
