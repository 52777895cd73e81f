package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

/**
 * Settings for one shimmer run; they are read each time a new animator is built.
 */
public final class b_2 {
    // running animator, null when idle
    public ObjectAnimator animator;
    // extra listener added to each new animator
    Animator.AnimatorListener animatorListener;
    // duration in milliseconds
    public long duration = 1000L;
    // repeat count
    int repeatCount = -1;
    // start delay in milliseconds
    long startDelay = 0L;
    // direction; 1 moves the gradient from the right edge to the left
    int direction = 0;

    /**
     * Reads the view's width when run, so it must run after layout or the sweep covers zero
     * pixels.
     */
    public static final class StartRunnable implements Runnable {
        final b_2 shimmer;
        final View view;

        public StartRunnable(b_2 config, View view) {
            shimmer = config;
            this.view = view;
        }

        @Override
        public final void run() {
            ((ShimmerViewBase) view).setShimmering(true);
            int width = view.getWidth();
            // The default direction sweeps gradientX from 0 to the width; direction 1 swaps the
            // ends, so a 300px view runs from 300 to 0.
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

    /**
     * Adapts d's AnimationSetupCallback to run the stored Runnable, so the start can wait for that
     * callback.
     */
    public static final class StartOnSetupCallback implements d.AnimationSetupCallback {
        final b_2 shimmer;
        final Runnable runnable;

        public StartOnSetupCallback(b_2 config, Runnable runnable) {
            shimmer = config;
            this.runnable = runnable;
        }

        @Override
        public final void onSetupAnimation() {
            runnable.run();
        }
    }
}
