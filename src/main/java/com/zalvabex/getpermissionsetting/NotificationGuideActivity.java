/*
 * Shows a short guide over the notification-access Settings screen and then closes itself. It
 * plays the permission animation through Glide, limited to two loops when it decodes as a GIF. It
 * fades the root view to transparent over 300 ms and finishes either on the first touch or 4.5
 * seconds after creation, whichever comes first.
 */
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NotificationGuideActivity extends Activity {
    private ImageView gifView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Any touch on the root view starts the fade-out; returning false leaves the event
        // unconsumed, so the view's normal touch handling still runs.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                findViewById(R.id.root).animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Finishing only when the fade ends keeps the 300 ms transition visible
                        // instead of cutting it off.
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
                return false;
            }
        });

        gifView = findViewById(R.id.gif);
        // The drawable id is boxed into an Integer model so Glide treats it as a resource id and
        // decodes it, which lets the listener below see a GifDrawable.
        RequestBuilder<Drawable> request = Glide.with(this).load(Integer.valueOf(R.drawable.permission_animation));
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only GIF drawables get their loop count set to 2; any other drawable passes
                // through unchanged.
                if (drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).setLoopCount(2);
                }
                // Returning false lets Glide go on and set the drawable into the ImageView itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide; nothing extra is done here.
                return false;
            }
        };
        // replace any previous listeners with this one
        request.listener(listener);
        // The listener is set before request.into(gifView) is called.
        request.into(gifView);

        // This is the exit for a user who never touches the screen. The Handler is created on the
        // UI thread in onCreate, so after 4500 ms the same fade-and-finish runs there.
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
