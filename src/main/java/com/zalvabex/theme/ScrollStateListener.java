/*
 * Decides where a swiped notification row settles. onScrolled fades the action view and records
 * the direction of the first movement in scrollDelta. onScrollEnded posts a snap animation chosen
 * from that direction and the current scrollX, and onFlingStarted posts a smooth fling open or
 * closed. The flinging and settling flags are shared with the posted tasks and timers, which clear
 * them when they finish, and a fling makes any running snap timer stop.
 */
package com.zalvabex.theme;

import android.util.Log;

final class ScrollStateListener implements LockHomeHorizontalScrollView.ScrollViewListener {

    final NotificationAdapter adapter;
    final NotificationAdapter.NotificationViewHolder holder;
    /**
     * True from the start of a fling until its reset task runs 300 ms after the smooth scroll; the
     * timers stop when they see it.
     */
    boolean flinging;
    /**
     * True while a snap or fling animation controls the row, so scroll events that the animation
     * causes are not read as a new swipe.
     */
    public boolean settling;

    ScrollStateListener(NotificationAdapter adapter, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        this.flinging = false;
        this.settling = false;
        this.scrollDelta = 0;
    }

    @Override
    public final void onScrolled(int newX, int oldX) {
        // The action view fades in with distance: alpha = |newX| / maxScrollOffset, e.g. 162 /
        // 324 = 0.5.
        this.holder.actionView.setAlpha(1f * Math.abs(newX) / NotificationAdapter.maxScrollOffset);
        // Direction is only sampled while the row is strictly between closed and fully open.
        if (newX != 0 && newX < NotificationAdapter.maxScrollOffset) {
            if (!settling && !flinging) {
                if (scrollDelta == 0) {//first onScrolled change value
                    // Positive means scrollX grew, so the row is being pushed toward open.
                    scrollDelta = newX - oldX;
                    Log.i("myscrollview", "direct" + scrollDelta);
                }
                Log.i("myscrollview", "state chage" + newX);
            } else {
                Log.i("myscrollview", "need return scroll state change");
            }
        } else {
            Log.i("myscrollview", "need return scroll state change");
        }
    }

    int scrollDelta;

    @Override
    public final void onScrollEnded() {
        Log.i("myscrollview", "scrollend ");
        // A scroll end caused by a snap animation only clears scrollDelta.
        if (this.settling) {
            scrollDelta = 0;
            return;
        }
        settling = true;
        final int scrollX = this.holder.scrollView.getScrollX();
        // Opening swipes snap open from one third onward, and closing swipes stay open above two
        // thirds. With maxScrollOffset 300, an opening swipe ending at 120 goes to 300, and a
        // closing swipe ending at 210 also goes to 300.
        if (scrollDelta > 0) {
            if (scrollX >= NotificationAdapter.maxScrollOffset / 3) {
                Log.i("myscrollview", "scrollend 1");
                this.holder.scrollView.post(new ScrollToEndTask(this, scrollX));
            } else {
                Log.i("myscrollview", "scrollend 2");
                this.holder.scrollView.post(new ScrollToStartTask(this, scrollX));
            }
        } else {
            // A scrollDelta of 0, meaning no direction was recorded, also takes this branch.
            if (this.holder.scrollView.getScrollX() <= NotificationAdapter.maxScrollOffset * 2 / 3) {
                Log.i("myscrollview", "scrollend 3");
                this.holder.scrollView.post(new ScrollBackTask(this, scrollX));
            } else {
                Log.i("myscrollview", "scrollend 4");
                this.holder.scrollView.post(new ScrollToMaxTask(this, scrollX));
            }
        }
    }

    @Override
    public final void onFlingStarted() {
        Log.i("myscrollview", "Fling ");
        this.holder.actionView.setAlpha(1);
        // A repeated fling report during the same fling is ignored.
        if (flinging)
            return;
        this.settling = true;
        if (scrollDelta > 0) {
            Log.i("myscrollview", "Fling 1");
            this.holder.scrollView.post(new FlingForwardTask(this));
        } else {
            Log.i("myscrollview", "Fling 2");
            this.holder.scrollView.post(new FlingBackTask(this));
        }
        // flinging is set before the posted task runs, so any snap timer that ticks in the
        // meantime stops itself.
        this.scrollDelta = 0;
        this.flinging = true;
    }
}
