/*
 * Ends a backward fling: clears the listener's flinging and settling flags and the scroll view's
 * auto-return flag, so the next swipe is handled normally.
 */
package com.zalvabex.theme;

final class FlingBackReset implements Runnable {
    final FlingBackTask task;

    FlingBackReset(FlingBackTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.listener.flinging = false;
        this.task.listener.settling = false;
        this.task.listener.holder.scrollView.setAutoScrollReturning(false);
    }
}
