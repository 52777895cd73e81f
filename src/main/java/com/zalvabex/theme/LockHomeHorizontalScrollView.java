package com.zalvabex.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports scrolling, fling start and scroll end to a listener. While
 * autoScrollReturning is set, onScrolled and onScrollEnded are suppressed, but onFlingStarted is
 * still sent.
 */
public class LockHomeHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollListener = null;

    private boolean autoScrollReturning = false;

    private boolean touching;
    private boolean flinging;


    public LockHomeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set whether true if the auto scrolling will return to the origin
     * @param isReturning
     */
    public void setAutoScrollReturning(boolean isReturning) {
        autoScrollReturning = isReturning;
    }

    /**
     * Get wether auto scrolling will return to the origin
     * @return (boolean) autoScrollReturning
     */
    public boolean getAutoScrollReturning() {
        return autoScrollReturning;
    }

    /**
     * Set an object listening to scroll action
     * @param scrollViewListener
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    /**
     * Get object listening to this scroll instance
     * @return (ScrollViewListener) scrollListener
     */
    public ScrollViewListener getScrollViewListener() {
        return scrollListener;
    }


    /**
     * Overrides the method fling() to set flinging to true
     */
    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);

        // The listener is told before flinging is set, so it sees the old flag.
        if(scrollListener != null) {
            scrollListener.onFlingStarted();
        }
        flinging = true;
    }

    /**
     * Overrides the method onScrollChanged(int, int, int, int) by detecting when the scrollview
     * is at rest
     */
    @Override
    public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);

        if(scrollListener != null && !autoScrollReturning) {
            scrollListener.onScrolled(newX, oldX);
        }

        // Scrolling is treated as stopped when the left edge barely moves or sits at an edge
        if (Math.abs(newX - oldX) < 2 || newX >= getMeasuredWidth() || newX == 0) {
            if(!touching && scrollListener != null) {
                Log.d("SCROLL WITH LISTENER", "-- OnEndScroll");

                if(!autoScrollReturning) {
                    scrollListener.onScrollEnded();
                }
            }
            // Clearing flinging here lets the next touch event report a scroll end again.
            flinging = false;
        }

    }

    /**
     * Tracks the touch state and reports the end of scrolling when not flinging
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // touching is set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so
        // onScrollChanged reports no scroll end while the finger is down.
        if (action != MotionEvent.ACTION_CANCEL) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;

                default:
                    break;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) touching = false;
        // Lifting the finger while not flinging reports a scroll end.
        if(!touching && !flinging && scrollListener != null) {
            Log.d("SCROLL WITH LISTENER", "-- OnEndScroll");
            if(!autoScrollReturning) {
                scrollListener.onScrollEnded();
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Tracks the touch state before the event is intercepted
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        if (action != MotionEvent.ACTION_CANCEL) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;

                default:
                    break;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) touching = false;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Any of these callbacks may arrive repeatedly for a single gesture.
     */
    public interface ScrollViewListener {
        /**
         * Fired when the scroll view scrolling has come to a complete rest.
         */
        void onScrollEnded();
        /**
         * Fired every time the scroll position changes.
         *
         * @param newX new horizontal position of the scrollview.
         * @param oldX previous horizontal position of the scrollview.
         */
        void onScrolled(int newX, int oldX);

        /**
         * Fired when the scroll view has been touched up and is flinging
         */
        void onFlingStarted();
    }
}
