/*
 * Robolectric tests of the lock screen's passcode page. Each test sets the passcode through
 * Lock.set, boots the lock view on a fresh Host and opens the page with openPasscodePage. It then
 * types digits and checks the dots, the hint, the handle label and whether the lock view is still
 * shown. An enabled dot is an empty one, and typing fills the dots from dots_0 onward.
 */
package com.zalvabex.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PassCodeViewTest {
    private Host host;
    private View lock;

    @Before
    public void setUp() {
        host = new Host();
    }

    // A wrong code shakes and says try again; the right one unlocks with a buzz.
    @Test
    public void wrongCodeShakesAndRightCodeUnlocks() {
        Lock.set("sb_simple_passcode", true, "pass_code", "1234", "sb_vibration", true);
        lock = Lock.boot(host);
        openPasscodePage();
        TextView hint = lock.findViewById(R.id.pass_code_hint_text);
        assertEquals("Enter Passcode", hint.getText().toString());
        // These are four digits, the code's length, so the entry is complete and gets checked;
        // only the last digit differs from 1234.
        Lock.type(lock, "1235");
        Host.idle();
        // With a delta of 1, this fails while the dots sit within 1 px of rest, so it catches the
        // shake while it is moving.
        assertNotEquals(0f, lock.findViewById(R.id.pass_code_dots_container).getTranslationX(), 1f);
        Host.pass(300);
        assertTrue(lock.findViewById(R.id.pass_code_dots_0).isEnabled());
        assertEquals("Try Again", hint.getText().toString());
        Lock.type(lock, "1234");
        assertFalse(lock.isShown());
        // The shadow vibrator reports the duration of the last buzz, which must be 100 ms when
        // sb_vibration is on.
        assertEquals(100, shadowOf(Host.app().getSystemService(Vibrator.class)).getMilliseconds());
    }

    // Delete takes back the last digit, Cancel goes home; a 5-digit code has five dots; 0 is its own key.
    @Test
    public void deleteCancelAndCodeLength() {
        Lock.set("sb_simple_passcode", true, "pass_code", "10590");
        lock = Lock.boot(host);
        openPasscodePage();
        // Five digits show dots 0 to 4. dots_5 must still exist in the layout, or findViewById
        // gives null and the next line throws.
        assertTrue(lock.findViewById(R.id.pass_code_dots_4).isShown());
        assertFalse(lock.findViewById(R.id.pass_code_dots_5).isShown());
        TextView handle = lock.findViewById(R.id.pass_code_handle);
        Lock.type(lock, "19");
        assertEquals("Delete", handle.getText().toString());
        // Typing 19 fills dots 0 and 1; Delete takes back the 9, so dots_1 is enabled again.
        assertFalse(lock.findViewById(R.id.pass_code_dots_1).isEnabled());
        Host.tap(handle);
        assertTrue(lock.findViewById(R.id.pass_code_dots_1).isEnabled());
        // The entry is now 1, so these digits complete 10590.
        Lock.type(lock, "0590");
        assertFalse(lock.isShown());
        Lock.send(host, new Intent(Intent.ACTION_SCREEN_OFF));
        // After the screen-off broadcast the page is reopened with an empty entry, which is why
        // the handle reads Cancel.
        openPasscodePage();
        assertEquals("Cancel", handle.getText().toString());
        Host.tap(handle);
        assertFalse(handle.isShown());
        assertTrue(lock.findViewById(R.id.lock_home_time).isShown());
    }

    private void openPasscodePage() {
        // This drags upward from y 450 to 100 on the parent of the home bottom bar; the grid must
        // show at once, before the 300 ms wait.
        Lock.swipe((View) lock.findViewById(R.id.lock_screen_home_bottom).getParent(), 0, 450, 0, 100);
        assertTrue(lock.findViewById(R.id.pass_code_gridview).isShown());
        Host.pass(300);
        View emergencyAndCancel = (View) lock.findViewById(R.id.pass_code_handle).getParent();
        int[] at = new int[2];
        emergencyAndCancel.getLocationInWindow(at);
        emergencyAndCancel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The row's top plus its natural height must fit inside the lock view. For example, a top
        // of 1700 and a height of 120 need a lock view at least 1820 high.
        assertTrue("whole page on screen", at[1] + emergencyAndCancel.getMeasuredHeight() <= lock.getHeight());
    }
}
