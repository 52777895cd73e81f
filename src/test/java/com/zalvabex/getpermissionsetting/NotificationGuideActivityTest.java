/*
 * Checks the guide activity's closing timing in looper time. Each test creates a new Host first,
 * so app state is reset and frames advance only through Host.idle, then launches the activity
 * directly.
 */
package com.zalvabex.getpermissionsetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationGuideActivityTest {

    @Before
    public void setUp() {
        new Host();
    }

    private static NotificationGuideActivity open() {
        return (NotificationGuideActivity) Host.launch(new Intent(Host.app(), NotificationGuideActivity.class));
    }

    // The guide shows the animated GIF and a touch closes it.
    @Test
    public void showsGifAndClosesOnTouch() {
        NotificationGuideActivity guide = open();
        ImageView gif = guide.findViewById(R.id.gif);
        // The GIF is decoded off the main thread, so idleUntil polls until the drawable has become
        // a GifDrawable.
        assertTrue(Host.idleUntil(() -> gif.getDrawable() instanceof GifDrawable));

        long now = SystemClock.uptimeMillis();
        // Only a down is sent. The activity must not finish at once, but must be finishing within
        // 600 ms of looper time.
        guide.findViewById(R.id.root).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertFalse(guide.isFinishing());
        Host.pass(600);
        assertTrue(guide.isFinishing());
    }

    // Untouched, the guide closes by itself about 4.8 s after it opened.
    @Test
    public void closesByItselfAfterFourPointEightSeconds() {
        NotificationGuideActivity guide = open();
        // At 4.5 s the activity has not finished, and by 5.0 s it has, which bounds the self-close
        // between the two.
        Host.pass(4500);
        assertFalse(guide.isFinishing());
        Host.pass(500);
        assertTrue(guide.isFinishing());
    }
}
