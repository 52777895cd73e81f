/*
 * A SeekBar turned to run bottom to top. Width and height are swapped in measuring and in size
 * changes, the canvas is rotated -90 degrees before drawing, and drag progress comes from the
 * touch Y coordinate. The change listener is kept here instead of being handed to SeekBar, so it
 * hears only the calls made in this class. It is called without a null check, so it must be set
 * before any touch or setProgressAndThumb.
 */
package com.zalvabex.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 垂直SeekBar
 */
@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar
{
	/**
	 * Suppresses repeat notifications. Because it starts at 0, a first move to 0 is not reported.
	 */
	private int lastProgress = 0;

	private SeekBar.OnSeekBarChangeListener changeListener;

	public VerticalSeekBar(Context context)
	{
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The swap lets the superclass lay out its track along the view's long, vertical side.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The superclass measures with swapped specs, and the result is swapped back so the view
		// is tall and narrow.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public void onDraw(Canvas c)
	{
		// 将SeekBar转转90度
		c.rotate(-90);
		// 将旋转后的视图移动回原来的位置
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onChangeListener)
	{
		this.changeListener = onChangeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
			return false;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				changeListener.onStartTrackingTouch(this);
				break;
			case MotionEvent.ACTION_UP:
				changeListener.onStopTrackingTouch(this);
				break;
			case MotionEvent.ACTION_MOVE:
				super.onTouchEvent(event);
				// Worked example with max 100 and height 400: a touch at y 100 gives 25, which
				// becomes 75, since the top of the bar is full. A touch above the view at y -40
				// gives -10, which becomes 110 and is clamped to 100.
				int progress = (int) (getMax() * event.getY() / getHeight());
				progress = getMax() - progress;
				if (progress < 0)
					progress = 0;
				if (progress > getMax())
					progress = getMax();
				setProgress(progress);
				if (progress != lastProgress)
				{
					lastProgress = progress;
					changeListener.onProgressChanged(this, progress, true);
				}
				// Rerunning size handling with the current size recomputes the track and thumb for
				// the new progress.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			case MotionEvent.ACTION_CANCEL:
				super.onTouchEvent(event);
				break;
			default:
				break;
		}
		// Every event is consumed while the bar is enabled, including ones that take no action.
		return true;
	}

	/**
	 * Sets progress from code, moves the thumb, and notifies the listener with fromUser true, as a
	 * drag does. It notifies only when the value differs from the last one reported.
	 */
	public synchronized void setProgressAndThumb(int progress)
	{
		setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		if (progress != lastProgress)
		{
			lastProgress = progress;
			changeListener.onProgressChanged(this, progress, true);
		}
	}
}
