package com.zalvabex.getpermissionsetting;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.best.iphone.lockscreen.R;
import com.bumptech.glide.c_2;
import com.bumptech.glide.g.d;
import com.bumptech.glide.i_2;

import java.util.ArrayList;

public class NotificationGuideActivity extends Activity {
    private ImageView gifView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Every touch on the root starts a 300 ms fade and closes the guide when the fade
                // ends, so any tap dismisses it early.
                findViewById(R.id.root).animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });

        gifView = (ImageView)findViewById(R.id.gif);
        i_2 g = c_2.a(this).a(Integer.valueOf(R.drawable.permission_animation));
        d listener = new d() {
            @Override
            public final boolean a(Object obj) {
                Drawable drawable = (Drawable) obj;
                // Only drawables of this exact type get their field c set to 2; any other drawable
                // passes through unchanged.
                if (drawable instanceof com.bumptech.glide.c.d.e.c_2) {
                    ((com.bumptech.glide.c.d.e.c_2) drawable).c = 2;
                }
                return false;
            }
        };
        // replace any previous listeners with this one
        g.c = null;
        if (g.c == null) {
            g.c = new ArrayList<>();
        }
        // The listener is added before g.a(gifView) is called.
        g.c.add(listener);
        g.a(gifView);

        // Auto-dismiss: a 4500 ms delay plus the 300 ms fade closes the guide about 4.8 s after
        // creation if it was not touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.root).animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }
        }, 4500);
    }
}
