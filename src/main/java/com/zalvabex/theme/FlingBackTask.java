/*
 * Runs a backward fling: it marks auto-return, smoothly scrolls the row to 0, and posts
 * FlingBackReset 300 ms later to clear the flags set for the fling.
 */
package com.zalvabex.theme;

final class FlingBackTask implements Runnable {
    final ScrollStateListener listener;

    FlingBackTask(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.holder.scrollView.setAutoScrollReturning(true);
        this.listener.holder.scrollView.smoothScrollTo(0, 0);
        this.listener.holder.scrollView.postDelayed(new FlingBackReset(this), 300);
    }
}
