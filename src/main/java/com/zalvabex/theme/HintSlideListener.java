/*
 * Shows the hint text when its upward slide starts and, one second after the slide ends, starts
 * its fade through HintFadeDelayRunnable; cancellation hides it instead.
 */
package com.zalvabex.theme;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

final class HintSlideListener implements Animator.AnimatorListener {

    final LockScreenView3 owner;

    HintSlideListener(LockScreenView3 lockscreen) {
        owner = lockscreen;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
        this.owner.hintText.setVisibility(View.VISIBLE);
    }

    /**
     * new Handler() uses the Looper of the thread running this callback, so the fade starts on
     * that thread 1000 ms later.
     */
    public final void onAnimationEnd(Animator animator) {
        (new Handler()).postDelayed(new HintFadeDelayRunnable(HintSlideListener.this), 1000L);
    }

    public final void onAnimationCancel(Animator animator) {
        owner.hintText.setVisibility(View.GONE);
        owner.hintText.setAlpha(1.0F);
    }
}
