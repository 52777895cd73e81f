/*
 * Tests the lock's notification list through the listener service and Robolectric's
 * notification-listener shadow. post adds a notification to the shadow's active set and hands the
 * same StatusBarNotification to onNotificationPosted. systemRuns later plays the system's part:
 * every posted entry whose key has left the active set is reported through onNotificationRemoved.
 * rows flattens the list into header labels and "app time title text" strings, and row finds a
 * child by visible text. swipeLeft and touch inject screen-coordinate input through the UI
 * automation shadow on the fixed 360x640 dp screen. connect must run before post, which uses the
 * bound service.
 */
package com.zalvabex.theme;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.best.iphone.lockscreen.R;
import com.zalvabex.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUiAutomation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenNotificationsTest {
    private static final String MAIL = "com.example.mail";
    private static final String CHAT = "com.example.chat";
    private Host host;
    private LockScreensMusicControlService service;
    /**
     * Every notification handed to the service that has not yet been reported removed. systemRuns
     * compares this list against the active set.
     */
    private final List<StatusBarNotification> posted = new ArrayList<>();

    @Before
    public void setUp() {
        host = new Host();
        // The instrumentation is put in touch mode before any window shows, matching the touch
        // input injected later.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Host.grantSpecialPermissions();
        // The package labels become the group headers and the first word of each row.
        install(MAIL, "Mail");
        install(CHAT, "Chat");
    }

    // Notifications posted while the lock screen shows are listed, swiped open, deleted and opened after the passcode.
    @Test
    public void postedNotificationsAreListedDeletedAndOpenedThroughThePasscode() {
        // The passcode is stored before the listener connects, so the lock that shows already asks
        // for it.
        Host.app().getSharedPreferences("lockscreen_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("sb_simple_passcode", true).putString("pass_code", "1234").commit();
        connect();
        post(MAIL, 1, "Hi", "Lunch?", 2);
        post(MAIL, 3, "Invoice", "Due", 3);
        post(CHAT, 2, "Bob", "Yo", 1);
        // Chat comes first because its newest item is 1 minute old against Mail's 2 minutes.
        // Within Mail, 2 minutes ago precedes 3 minutes ago.
        assertEquals(asList("Chat", "Chat 1 minute ago Bob Yo", "Mail", "Mail 2 minutes ago Hi Lunch?",
                "Mail 3 minutes ago Invoice Due"), rows());

        // The lowest row, beside the camera button: its Delete is tapped through the window.
        ViewGroup row = row("Invoice");
        swipeLeft(row);
        // A fully opaque action layer and a scroll of exactly maxScrollOffset show that the row
        // settled open.
        assertEquals(1f, row.findViewById(R.id.lockscreen_notification_action).getAlpha(), 0f);
        assertEquals(NotificationAdapter.maxScrollOffset, row.getScrollX());
        Host.tap(row.findViewById(R.id.lock_home_notification_deleteaction));
        // The Invoice row disappears only if the delete cancelled it in the shadow's active set,
        // since that is what systemRuns reports.
        systemRuns();
        assertEquals(asList("Chat", "Chat 1 minute ago Bob Yo", "Mail", "Mail 2 minutes ago Hi Lunch?"), rows());

        row("Bob").findViewById(R.id.lockscreen_notification_forcegroundview).performClick();
        systemRuns();
        // With a passcode set, opening a notification starts nothing until the code is entered.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup keypad = lock().findViewById(R.id.pass_code_gridview);
        // Keys 0 to 3 are digits 1 to 4, giving the stored code 1234. Only presses are injected,
        // each 30 px into its key.
        for (int key = 0; key < 4; key++) {
            touch(keypad.getChildAt(key), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 30);
        }
        systemRuns();
        // The started action shows it was Bob's content intent that fired, not one of Mail's.
        assertEquals(CHAT + ".OPEN", shadowOf(Host.app()).getNextStartedActivity().getAction());
        assertEquals(View.INVISIBLE, lock().getVisibility());
    }

    // Rules: one header per app with its rows, newest first; a header's clear button deletes all of that app's notifications.
    @Test
    public void notificationsAreGroupedByAppNewestFirstAndClearedByGroup() {
        connect();
        post(MAIL, 1, "Old", "a", 3);
        post(CHAT, 2, "Bob", "b", 2);
        post(MAIL, 3, "New", "c", 1);
        // Mail leads because its newest item (1 minute) is newer than Chat's (2 minutes). Mail's
        // 3-minute item stays inside its group, even though Chat's item falls between them in
        // time.
        assertEquals(asList("Mail", "Mail 1 minute ago New c", "Mail 3 minutes ago Old a", "Chat", "Chat 2 minutes ago Bob b"), rows());

        row("Mail").findViewById(R.id.lockscreen_category_icon).performClick();
        systemRuns();
        assertEquals(asList("Chat", "Chat 2 minutes ago Bob b"), rows());
    }

    // A styled text, as chat apps send it, is listed like a plain one.
    @Test
    public void styledTextIsListed() {
        connect();
        SpannableString text = new SpannableString("Lunch?");
        // Bold covers "Lunch" (characters 0 to 5), leaving the question mark plain.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        post(MAIL, 1, "Hi", text, 2);
        assertEquals(asList("Mail", "Mail 2 minutes ago Hi Lunch?"), rows());
    }

    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(Host.app().getPackageManager()).installPackage(info);
    }

    private void connect() {
        service = host.bind(LockScreensMusicControlService.class);
        service.onListenerConnected();
        host.runServices();
    }

    private void post(String packageName, int id, String title, CharSequence text, int minutesAgo) {
        // setWhen moves the time back: 2 minutes ago is 120,000 ms before now. The id doubles as
        // the request code, so each notification gets its own pending intent.
        Notification notification = new Notification.Builder(Host.app(), "messages")
                .setSmallIcon(android.R.drawable.ic_dialog_email).setContentTitle(title).setContentText(text)
                .setWhen(System.currentTimeMillis() - minutesAgo * 60_000L)
                .setContentIntent(PendingIntent.getActivity(Host.app(), id, new Intent(packageName + ".OPEN"), PendingIntent.FLAG_IMMUTABLE))
                .build();
        String key = shadowOf(service).addActiveNotification(packageName, id, notification);
        // Only the key comes back from the shadow, so the active list is searched to pass the
        // service the very StatusBarNotification the shadow holds.
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                posted.add(sbn);
                service.onNotificationPosted(sbn);
            }
        }
        Host.idle();
    }

    private void systemRuns() {
        // Services run first, so any cancel they make is in the active set before the comparison.
        host.runServices();
        List<String> active = new ArrayList<>();
        for (StatusBarNotification sbn : service.getActiveNotifications()) {
            active.add(sbn.getKey());
        }
        // A copy is iterated because entries are removed from posted inside the loop.
        for (StatusBarNotification sbn : new ArrayList<>(posted)) {
            if (!active.contains(sbn.getKey())) {
                posted.remove(sbn);
                service.onNotificationRemoved(sbn);
            }
        }
        Host.idle();
    }

    private static View lock() {
        return Host.overlays().get(0);
    }

    private static List<String> rows() {
        // idle lets pending list updates apply before the children are read.
        Host.idle();
        List<String> rows = new ArrayList<>();
        ViewGroup list = lock().findViewById(R.id.lock_home_notification_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView header = child.findViewById(R.id.lockscreen_category_text);
            // A child with a category text is a header. Any other child must hold all four text
            // views, or text fails on a missing view. For example, a row gives "Mail 2 minutes ago
            // Hi Lunch?".
            rows.add(header != null ? header.getText().toString() : String.join(" ",
                    text(child, R.id.lockscreen_itempackagename), text(child, R.id.lockscreen_itemtimeeslap),
                    text(child, R.id.lockscreen_itemtitle), text(child, R.id.lockscreen_itemcontent)));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ViewGroup row(String text) {
        ViewGroup list = lock().findViewById(R.id.lock_home_notification_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child whose visible texts include the text wins. Because headers precede
            // their rows, "Mail" finds the header.
            if (Host.visibleTexts(list.getChildAt(i)).contains(text)) {
                return (ViewGroup) list.getChildAt(i);
            }
        }
        // The failure message lists the rows present at that moment.
        throw new AssertionError(text + " not in " + rows());
    }

    /** A finger drags a row left and rests before it lifts, so the row settles open by itself rather than with a fling. */
    private static void swipeLeft(View row) {
        long down = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, down, 250);
        // Nine moves 16 ms apart step x from 230 down to 70, 20 px at a time, for a 180 px drag in
        // total.
        for (int step = 1; step <= 9; step++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            touch(row, MotionEvent.ACTION_MOVE, down, 250 - 20 * step);
        }
        // The finger rests 300 ms at x 70 before the last move and the lift, so the lift carries
        // almost no speed.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(row, MotionEvent.ACTION_MOVE, down, 70);
        touch(row, MotionEvent.ACTION_UP, down, 70);
        Host.pass(1000);
    }

    private static void touch(View view, int action, long down, float x) {
        int[] at = new int[2];
        // Injected events use screen coordinates, so the row's screen position is added, with y
        // fixed at 30 px into the row.
        view.getLocationOnScreen(at);
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + 30, 0));
    }
}
