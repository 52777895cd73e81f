/*
 * Returns the hint text to its resting state after its fade-out, whether the fade finishes or is
 * cancelled.
 */
package com.zalvabex.theme;

import android.animation.Animator;
import android.view.View;

final class HintFadeListener implements Animator.AnimatorListener {

    final LockScreenView3 owner;

    HintFadeListener(LockScreenView3 lockscreen) {
        super();
        this.owner = lockscreen;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        // Hidden first and then reset to alpha 1, so the next slide that makes it visible shows it
        // fully opaque, not at the faded 0.
        this.owner.hintText.setVisibility(View.GONE);
        this.owner.hintText.setAlpha(1.0F);
    }

    public final void onAnimationCancel(Animator animator) {
        this.owner.hintText.setVisibility(View.GONE);
        this.owner.hintText.setAlpha(1.0F);
    }
}
