/*
 * Posted when a closing swipe ends at most two thirds open; it starts a ScrollBackTimer easing
 * from startX to 0.
 */
package com.zalvabex.theme;

final class ScrollBackTask implements Runnable {
    final ScrollStateListener listener;
    final int startX;

    ScrollBackTask(ScrollStateListener listener, int startX) {
        this.listener = listener;
        this.startX = startX;
    }

    @Override
    public final void run() {
        new ScrollBackTimer(this).start();
    }
}
