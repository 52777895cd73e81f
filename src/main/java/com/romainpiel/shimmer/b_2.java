package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;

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
}
