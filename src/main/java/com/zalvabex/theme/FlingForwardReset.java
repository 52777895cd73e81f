/*
 * Ends a forward fling by clearing the listener's flinging and settling flags and the scroll
 * view's auto-return flag.
 */
package com.zalvabex.theme;

final class FlingForwardReset implements Runnable {
    final FlingForwardTask task;

    FlingForwardReset(FlingForwardTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.listener.flinging = false;
        this.task.listener.settling = false;
        this.task.listener.holder.scrollView.setAutoScrollReturning(false);
        // The row now rests open, so a ScrollReturnTask is queued to close it after 8000 ms if it
        // is still at maxScrollOffset.
        this.task.listener.holder.scrollView.postDelayed(
                new ScrollReturnTask(this.task.listener.adapter,
                        this.task.listener.holder.scrollView),
                8000
        );
    }
}
