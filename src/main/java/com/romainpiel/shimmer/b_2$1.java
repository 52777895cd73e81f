package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

/**
 * Reads the view's width when run, so it must run after layout or the sweep covers zero pixels.
 */
public final class b_2$1 implements Runnable {
    final b_2 val$b;
    final View val$a;

    public b_2$1(b_2 config, View view) {
        val$b = config;
        val$a = view;
    }

    @Override
    public final void run() {
        ((ShimmerViewBase) val$a).setShimmering(true);
        int width = val$a.getWidth();
        // The default direction sweeps gradientX from 0 to the width; direction 1 swaps the ends,
        // so a 300px view runs from 300 to 0.
        int width2 = val$b.d == 1 ? val$a.getWidth() : 0;
        if (val$b.d == 1) {
            width = 0;
        }
        val$b.f = ObjectAnimator.ofFloat(val$a, "gradientX", width2, width);
        val$b.f.setRepeatCount(val$b.a);
        val$b.f.setDuration(val$b.b);
        val$b.f.setStartDelay(val$b.c);
        // This listener is added before e, so it runs first when the animation ends.
        val$b.f.addListener(new Animator.AnimatorListener() {
            public final void onAnimationStart(Animator animator) {
            }

            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                ((ShimmerViewBase) val$a).setShimmering(false);
                // postInvalidateOnAnimation needs API 16; older versions fall back to
                // postInvalidate.
                if (Build.VERSION.SDK_INT < 16)
                    val$a.postInvalidate();
                else
                    val$a.postInvalidateOnAnimation();
                // Cleared so a null f marks the shimmer as idle again.
                val$b.f = null;
            }
        });
        if (val$b.e != null)
            val$b.f.addListener(val$b.e);
        val$b.f.start();
    }
}
