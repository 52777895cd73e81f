/*
 * Posted when an opening swipe ends at least a third open; it starts a ScrollToEndTimer easing
 * from startX to maxScrollOffset.
 */
package com.zalvabex.theme;

final class ScrollToEndTask implements Runnable {
    final ScrollStateListener listener;
    final int startX;

    ScrollToEndTask(ScrollStateListener listener, int startX) {
        this.listener = listener;
        this.startX = startX;
    }

    @Override
    public final void run() {
        new ScrollToEndTimer(this).start();
    }
}
