/*
 * Robolectric tests for PassCodeSettingActivity, the keypad screen that stores a four-digit code
 * under "pass_code" in the "lockscreen_setting" preferences. Each test types digits by tapping
 * keypad buttons through Host.tap. It then reads the hint texts, counts the filled dots and checks
 * whether the screen finishes. The steps under test are the old code if one is stored, then a new
 * code, then the same code again. A mismatch or a wrong old code shows an error and returns to
 * that step with the dots cleared.
 */
package com.zalvabex.passworksetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassCodeSettingActivityTest {
    /**
     * Ordered by digit value, so KEYS[i] is the button for digit i.
     */
    private static final int[] KEYS = {R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9};
    private SharedPreferences prefs;
    private PassCodeSettingActivity screen;

    @Before
    public void setUp() {
        new Host();
        prefs = Host.app().getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE);
    }

    private void open() {
        screen = (PassCodeSettingActivity) Host.launch(new Intent(Host.app(), PassCodeSettingActivity.class));
    }

    private void type(String digits) {
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns a character into its index: '7' gives 7 and taps keyboard_7.
            // Any character other than a digit would index outside the array.
            Host.tap(screen.findViewById(KEYS[digit - '0']));
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Counts how many of the four dots show the solid drawable, which is how many digits of the
     * current entry have been typed.
     */
    private int filledDots() {
        int filled = 0;
        for (int id : new int[]{R.id.pwd_1, R.id.pwd_2, R.id.pwd_3, R.id.pwd_4}) {
            ImageView dot = screen.findViewById(id);
            filled += shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.keyboard_solid ? 1 : 0;
        }
        return filled;
    }

    // A new code typed twice is stored; changing it asks for the old code first.
    @Test
    public void setThenChangePasscode() {
        open();
        assertEquals(screen.getString(R.string.passcode_settings_new_hint), text(R.id.passcode_settings_hint));
        type("12");
        assertEquals(2, filledDots());
        type("34");
        assertEquals(screen.getString(R.string.passcode_settings_re_new_hint), text(R.id.passcode_settings_hint));
        // The fourth digit moves the screen to the repeat step and clears the dots for the new
        // entry.
        assertEquals(0, filledDots());
        type("1234");
        assertTrue(screen.isFinishing());
        assertEquals("1234", prefs.getString("pass_code", ""));

        open();
        assertEquals(screen.getString(R.string.passcode_settings_old_hint), text(R.id.passcode_settings_hint));
        type("1234");
        assertEquals(screen.getString(R.string.passcode_settings_new_hint), text(R.id.passcode_settings_hint));
        // The first four digits are the new code and the last four are its repeat.
        type("50785078");
        assertTrue(screen.isFinishing());
        assertEquals("5078", prefs.getString("pass_code", ""));
    }

    // A mismatched second entry shows the error and asks for a fresh new code; Delete removes the last digit.
    @Test
    public void mismatchShowsError() {
        open();
        type("1234");
        type("1243");
        assertEquals(screen.getString(R.string.passcode_settings_new_failed_hint), text(R.id.passcode_settings_failed_hint));
        assertEquals(screen.getString(R.string.passcode_settings_new_hint), text(R.id.passcode_settings_hint));
        assertEquals(0, filledDots());
        assertFalse(screen.isFinishing());
        assertFalse(prefs.contains("pass_code"));
        // After "567" and Delete, only "56" remains, which gives two dots. Typing "78" then
        // completes "5678", the new code to repeat.
        type("567");
        screen.findViewById(R.id.keyboard_back).performClick();
        assertEquals(2, filledDots());
        type("78");
        assertEquals(screen.getString(R.string.passcode_settings_re_new_hint), text(R.id.passcode_settings_hint));
        type("5678");
        assertTrue(screen.isFinishing());
        assertEquals("5678", prefs.getString("pass_code", ""));
    }

    // A wrong old code shows the error and keeps the stored code; Cancel leaves without change.
    @Test
    public void wrongOldCodeShowsError() {
        prefs.edit().putString("pass_code", "1234").commit();
        open();
        type("4321");
        assertEquals(screen.getString(R.string.passcode_settings_old_failed_hint), text(R.id.passcode_settings_failed_hint));
        assertEquals(screen.getString(R.string.passcode_settings_old_hint), text(R.id.passcode_settings_hint));
        // Further wrong attempts keep the screen open and leave the stored code unchanged.
        type("9999");
        type("9999");
        assertFalse(screen.isFinishing());
        type("1234");
        // The correct old code clears the error text and moves on to the new-code step.
        assertEquals("", text(R.id.passcode_settings_failed_hint));
        screen.findViewById(R.id.passcode_settings_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("1234", prefs.getString("pass_code", ""));
    }
}
