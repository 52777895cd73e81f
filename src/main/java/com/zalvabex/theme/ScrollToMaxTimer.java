/*
 * Reopens a row when a closing swipe did not go far enough. It moves linearly to maxScrollOffset
 * over 300 ms, then pins the row, queues the 8000 ms auto-close and resets the flags.
 */
package com.zalvabex.theme;

import android.os.CountDownTimer;

final class ScrollToMaxTimer extends CountDownTimer {
    final ScrollToMaxTask task;
    /**
     * Set once a fling is seen, so that neither later ticks nor onFinish move a row the fling now
     * controls.
     */
    boolean cancelled = false;

    ScrollToMaxTimer(ScrollToMaxTask task) {
        super(300, 1);
        this.task = task;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (task.listener.flinging) {
            this.cancelled = true;
            cancel();
        } else if (!cancelled) {
            // For example, startX 250 toward 300 with 100 ms left gives 250 + 50 * 200 / 300, cast
            // down to 283.
            task.listener.holder.scrollView.scrollTo(
                    (int) (task.startX + (NotificationAdapter.maxScrollOffset - task.startX) * (300 - millisUntilFinished) * 1f / 300),
                    0
            );
        }
    }

    @Override
    public final void onFinish() {
        if (!cancelled) {
            task.listener.holder.scrollView.scrollTo(NotificationAdapter.maxScrollOffset, 0);
            task.listener.holder.scrollView.postDelayed(
                    new ScrollReturnTask(task.listener.adapter, task.listener.holder.scrollView),
                    8000
            );
            task.listener.scrollDelta = 0;
            task.listener.settling = false;
        }
    }
}
