/*
 * Closes the home-page hint loop: when the 7-second hold animator ends, slideSequence is started
 * again, so slide-out, slide-in and hold repeat for as long as they run.
 */
package com.zalvabex.theme;

import android.animation.Animator;
import android.view.View;

final class BottomAlphaListener implements Animator.AnimatorListener {
    final LockScreenView3 owner;

    BottomAlphaListener(LockScreenView3 owner) {
        this.owner = owner;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        this.owner.slideSequence.start();//animatior end will be call slideSequence start
    }

    /**
     * A cancelled hold hides the hint text and resets its alpha to 1 for its next showing.
     */
    public final void onAnimationCancel(Animator animator) {
        owner.hintText.setVisibility(View.GONE);
        owner.hintText.setAlpha(1.0F);
    }
}
