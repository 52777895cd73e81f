/*
 * Moves the row linearly from startX to 0 over 300 ms, ticking about every millisecond. It then
 * snaps the row to 0 and clears scrollDelta and settling.
 */
package com.zalvabex.theme;

import android.os.CountDownTimer;

final class ScrollBackTimer extends CountDownTimer {
    final ScrollBackTask task;
    boolean cancelled = false;

    ScrollBackTimer(ScrollBackTask task) {
        super(300, 1);
        this.task = task;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // A fling has taken over the row, so the timer stops, and cancelled keeps onFinish from
        // resetting the position.
        if (task.listener.flinging) {
            this.cancelled = true;
            cancel();
        } else if (!cancelled) {
            // Position is startX times the remaining fraction: startX 90 with 200 ms left gives 90
            // - 90 * 100 / 300 = 60.
            task.listener.holder.scrollView.scrollTo(
                    (int) (task.startX - task.startX * (300 - millisUntilFinished) * 1f / 300),
                    0
            );
        }
    }

    @Override
    public final void onFinish() {
        if (!cancelled) {
            task.listener.holder.scrollView.scrollTo(0, 0);
            task.listener.scrollDelta = 0;
            task.listener.settling = false;
        }
    }
}
