/*
 * Reacts only when the handle's slide-out animator is cancelled, as a touch on the bottom strip
 * does.
 */
package com.zalvabex.theme;

import android.animation.Animator;
import android.view.View;

final class BottomSlideOutListener implements Animator.AnimatorListener {

    final LockScreenView3 owner;

    BottomSlideOutListener(LockScreenView3 owner) {
        this.owner = owner;
    }

    public final void onAnimationEnd(Animator animator) {
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationCancel(Animator animator) {
        // Hiding the hint and resetting alpha to 1 leaves it ready for HintSlideListener to make
        // it visible again.
        owner.hintText.setVisibility(View.GONE);
        owner.hintText.setAlpha(1.0F);
    }
}
