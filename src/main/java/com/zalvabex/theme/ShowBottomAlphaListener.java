/*
 * Links the end of slideSequence, handle slide-out then slide-in, to the start of the 7-second
 * hold animator, whose own listener restarts the sequence.
 */
package com.zalvabex.theme;

import android.animation.Animator;
import android.view.View;

final class ShowBottomAlphaListener implements Animator.AnimatorListener {

    final LockScreenView3 owner;

    ShowBottomAlphaListener(LockScreenView3 lockscreen) {
        super();
        owner = lockscreen;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        owner.bottomAlphaAnimator.start();
    }

    /**
     * Cancelling the sequence, as a bottom-strip touch does, hides the hint and resets its alpha
     * to 1.
     */
    public final void onAnimationCancel(Animator animator) {
        owner.hintText.setVisibility(View.GONE);
        owner.hintText.setAlpha(1.0F);
    }
}
