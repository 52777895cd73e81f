/*
 * Moves the row linearly from startX to maxScrollOffset over 300 ms. It then pins the row there,
 * queues the 8000 ms auto-close, and clears scrollDelta and settling.
 */
package com.zalvabex.theme;

import android.os.CountDownTimer;

final class ScrollToEndTimer extends CountDownTimer {
    final ScrollToEndTask task;

    ScrollToEndTimer(ScrollToEndTask task) {
        super(300, 1);
        this.task = task;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // A fling has taken over the row, so the countdown stops.
        if (task.listener.flinging) {
            cancel();
        } else {
            // For example, with maxScrollOffset 300, startX 120 and 150 ms left: 120 + 180 * 150 /
            // 300 = 210.
            task.listener.holder.scrollView.scrollTo(
                    (int) (task.startX + (NotificationAdapter.maxScrollOffset - task.startX) * (300 - millisUntilFinished) * 1f / 300),
                    0);
        }
    }

    @Override
    public final void onFinish() {
        task.listener.holder.scrollView.scrollTo(NotificationAdapter.maxScrollOffset, 0);
        task.listener.holder.scrollView.postDelayed(
                new ScrollReturnTask(task.listener.adapter, task.listener.holder.scrollView),
                8000
        );
        task.listener.scrollDelta = 0;
        task.listener.settling = false;
    }
}
