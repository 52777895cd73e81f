/*
 * Undoes a short opening swipe by moving the row linearly from startX to 0 over 300 ms. It then
 * snaps the row to 0 and clears scrollDelta and settling.
 */
package com.zalvabex.theme;

import android.os.CountDownTimer;
import android.util.Log;

final class ScrollToStartTimer extends CountDownTimer {
    final ScrollToStartTask task;

    ScrollToStartTimer(ScrollToStartTask task) {
        super(300, 1);

        this.task = task;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // On a fling, the timer stops and marks itself cancelled, so onFinish leaves the row to
        // the fling task.
        if (task.listener.flinging) {
            Log.i("myscrollview", "scrollend 2 Fling");
            cancel();
            cancelled = true;
        } else {
            Log.i("myscrollview", "scrollend 2 scrollTO");
            if (!cancelled) {
                // For example, startX 60 with 150 ms left gives 60 - 60 * 150 / 300 = 30.
                task.listener.holder.scrollView.scrollTo(
                        (int) (task.startX - task.startX * (300 - millisUntilFinished) * 1f / 300),
                        0
                );
            }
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

    /**
     * Declared after the methods but set when the object is built, before any tick.
     */
    boolean cancelled = false;
}
