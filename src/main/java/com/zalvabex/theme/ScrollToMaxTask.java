/*
 * Posted when a closing swipe ends more than two thirds open; it starts a ScrollToMaxTimer easing
 * back to maxScrollOffset.
 */
package com.zalvabex.theme;

final class ScrollToMaxTask implements Runnable {
    final ScrollStateListener listener;
    final int startX;

    ScrollToMaxTask(ScrollStateListener listener, int startX) {
        this.listener = listener;
        this.startX = startX;
    }

    @Override
    public final void run() {
        new ScrollToMaxTimer(this).start();
    }
}
