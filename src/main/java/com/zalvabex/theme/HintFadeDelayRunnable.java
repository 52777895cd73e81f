/*
 * Starts the owner's hintFadeAnimator as read at run time, so a rebuilt fade animator is the one
 * started.
 */
package com.zalvabex.theme;

final class HintFadeDelayRunnable implements Runnable {

    final HintSlideListener listener;

    HintFadeDelayRunnable(HintSlideListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.owner.hintFadeAnimator.start();
    }
}
