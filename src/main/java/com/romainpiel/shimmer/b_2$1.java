package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

/**
 * Reads the view's width when run, so it must run after layout or the sweep covers zero pixels.
 */
public final class b_2$1 implements Runnable {
    final b_2 shimmer;
    final View view;

    public b_2$1(b_2 config, View view) {
        shimmer = config;
        this.view = view;
    }

    @Override
    public final void run() {
        ((ShimmerViewBase) view).setShimmering(true);
        int width = view.getWidth();
        // The default direction sweeps gradientX from 0 to the width; direction 1 swaps the ends,
        // so a 300px view runs from 300 to 0.
        int width2 = shimmer.direction == 1 ? view.getWidth() : 0;
        if (shimmer.direction == 1) {
            width = 0;
        }
        shimmer.animator = ObjectAnimator.ofFloat(view, "gradientX", width2, width);
        shimmer.animator.setRepeatCount(shimmer.repeatCount);
        shimmer.animator.setDuration(shimmer.duration);
        shimmer.animator.setStartDelay(shimmer.startDelay);
        // Added before animatorListener, so this listener runs first when the animation ends.
        shimmer.animator.addListener(new Animator.AnimatorListener() {
            public final void onAnimationStart(Animator animator) {
            }

            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                ((ShimmerViewBase) view).setShimmering(false);
                // postInvalidateOnAnimation needs API 16; older versions fall back to
                // postInvalidate.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    view.postInvalidate();
                else
                    view.postInvalidateOnAnimation();
                // Cleared so a null animator marks the shimmer as idle again.
                shimmer.animator = null;
            }
        });
        if (shimmer.animatorListener != null)
            shimmer.animator.addListener(shimmer.animatorListener);
        shimmer.animator.start();
    }
}
