/*
 * Runs a forward fling: it marks auto-return, makes the action view fully opaque, smoothly scrolls
 * to maxScrollOffset to open the row, and posts FlingForwardReset 300 ms later.
 */
package com.zalvabex.theme;

final class FlingForwardTask implements Runnable {
    final ScrollStateListener listener;

    FlingForwardTask(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.holder.scrollView.setAutoScrollReturning(true);
        this.listener.holder.actionView.setAlpha(1f);
        this.listener.holder.scrollView.smoothScrollTo(NotificationAdapter.maxScrollOffset, 0);
        this.listener.holder.scrollView.postDelayed(new FlingForwardReset(this), 300);
    }
}
