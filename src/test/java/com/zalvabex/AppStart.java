/*
 * Drives the whole start-up through Host. It launches the launcher intent and follows every
 * activity the app starts until none are left, then runs the requested services and captures the
 * last screen. It then sends SCREEN_OFF and runs services again, so any overlay windows added in
 * response can be captured. show lays out each view if needed, renders it to a PNG and prints its
 * visible texts.
 */
package com.zalvabex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start, with Robolectric as the host: the launcher activity as the system starts it,
 * permissions granted as a user grants them, then the screen goes off. Run it with
 * mvn test -Dtest=AppStart; it saves target/&lt;window&gt;.png and prints each window's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Creating the Host resets the app's static state and pauses frames, so it must come
        // before the launch.
        Host host = new Host();
        Application app = Host.app();
        Host.grantSpecialPermissions();
        Host.grantOtherPermissions();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Host.launch(launch);
        // The last activity launched is the screen the user ends on; the earlier ones are only
        // launched.
        for (Activity next = Host.launchNext(); next != null; next = Host.launchNext()) {
            screen = next;
        }
        // Services the launch requested start only here, because Host starts them by hand.
        host.runServices();
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast's receivers may request services, which start here; the windows they add
        // are then read back through Host.overlays.
        host.runServices();
        for (View overlay : Host.overlays()) {
            show("lock-screen", overlay);
        }
    }

    private static void show(String name, View view) throws IOException {
        // A view that was never laid out is measured at exactly 1080×1920. Without this,
        // createBitmap would throw on a width or height of 0.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does under a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (target/" + name + ".png): " + Host.visibleTexts(view));
    }
}
