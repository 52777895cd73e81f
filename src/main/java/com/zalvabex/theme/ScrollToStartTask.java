/*
 * Posted when an opening swipe ends under a third open; it starts a ScrollToStartTimer easing from
 * startX back to 0.
 */
package com.zalvabex.theme;

final class ScrollToStartTask implements Runnable {
    final ScrollStateListener listener;
    final int startX;

    ScrollToStartTask(ScrollStateListener listener, int startX) {
        this.listener = listener;

        this.startX = startX;
    }

    @Override
    public final void run() {
        new ScrollToStartTimer(this).start();
    }
}
