package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;

/**
 * Settings for one shimmer run; they are read each time a new animator is built.
 */
public final class b_2 {
    // running animator, null when idle
    public ObjectAnimator f;
    // extra listener added to each new animator
    Animator.AnimatorListener e;
    // duration in milliseconds
    public long b = 1000L;
    // repeat count
    int a = -1;
    // start delay in milliseconds
    long c = 0L;
    // direction; 1 moves the gradient from the right edge to the left
    int d = 0;
}
