/*
 * A bar view that draws a rounded background over its full size and a rounded fill whose width
 * animates from zero up to a given percent. setProgress starts a worker thread that raises index
 * by one every 10 ms and requests a redraw. onDraw draws the fill at index percent of the width.
 */
package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.norterel.licaifan.R;

public class CustomProgressView extends View {
	private Paint mPaint;
	private int width;
	private int height;
	private Thread drawThread;
	private int progress;
	private int index = 0;

	public CustomProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint();
	}

	public CustomProgressView(Context context) {
		this(context, null);
	}

	public CustomProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Setting index back to 0 and replacing drawThread makes any earlier worker find that it is no
	 * longer current and stop, so only the newest animation advances.
	 */
	public void setProgress(int p) {
		synchronized (this) {
			progress = p;
			index = 0;
			drawThread = new Thread(new DrawRunnable());
			drawThread.start();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF oval = new RectF(0, 0, width, height);
		mPaint.setColor(getResources().getColor(R.color.progress_bg));
		canvas.drawRoundRect(oval, 5f, 10f, mPaint);

		mPaint.setColor(getResources().getColor(R.color.progress_pp));
		mPaint.setAntiAlias(true);
		// Example: a width of 300 and an index of 40 give a fill 120 px wide.
		oval.set(0, 0, (int) (index * width / 100), height);
		canvas.drawRoundRect(oval, 5f, 10f, mPaint);

	}

	private class DrawRunnable implements Runnable {

		@Override
		public void run() {
			do {
				SystemClock.sleep(10);
				synchronized (CustomProgressView.this) {
					if (drawThread != Thread.currentThread()) {
						return;
					}
					index++;
				}
				postInvalidate();
			} while (index < progress);
		}
	}

}
