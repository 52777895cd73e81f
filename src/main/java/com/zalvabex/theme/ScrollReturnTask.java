/*
 * Closes a row left open. Posted 8000 ms after the row reaches maxScrollOffset, it smoothly
 * scrolls back to 0, but only if the view still sits exactly at that offset.
 */
package com.zalvabex.theme;

final class ScrollReturnTask implements Runnable {
    final LockHomeHorizontalScrollView view;
    final NotificationAdapter adapter;

    ScrollReturnTask(NotificationAdapter adapter, LockHomeHorizontalScrollView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void run() {
        // Any other position means the row has moved since, so the close is skipped.
        if (this.view != null && view.getScrollX() == NotificationAdapter.maxScrollOffset) {
            view.setAutoScrollReturning(true);
            view.smoothScrollTo(0, 0);
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The auto-return flag is cleared 700 ms later, once the smooth scroll is
                    // done.
                    view.setAutoScrollReturning(false);
                }
            }, 700);
        }
    }
}
