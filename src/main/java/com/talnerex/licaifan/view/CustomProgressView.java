/*
 * Draws a horizontal progress bar that animates from zero up to a target percentage. setProgress
 * stores the target, resets index and starts a background thread that raises index about every 10
 * ms and calls postInvalidate. onDraw paints a gray rounded track and an orange rounded fill whose
 * width is index percent of the view. drawThread works as a token: a newer setProgress replaces
 * it, and the older thread exits on its next tick.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.R;

public class CustomProgressView extends View {
    /**
     * Current animated percentage, drawn by onDraw; it climbs from 0 toward progress.
     */
    private int index = 0;
    private int progress;
    private int width;
    private int height;
    private Paint mPaint = new Paint();
    private Thread drawThread;

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int pro) {
        // Uses the same lock as DrawRunnable, so replacing the thread and resetting index cannot
        // interleave with an increment.
        synchronized (this) {
            this.progress = pro;
            index = 0;
            drawThread = new Thread(new DrawRunnable());
            drawThread.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they are, whatever the mode, so the bar takes the full size
        // its parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF oval = new RectF(0, 0, width, height);

        mPaint.setColor(getResources().getColor(R.color.gray_bg));
        canvas.drawRoundRect(oval, 5, 10, mPaint);

        mPaint.setColor(getResources().getColor(R.color.orange));
        mPaint.setAntiAlias(true);
        // Integer math multiplies before dividing. For example, index 40 and width 300 give a fill
        // 120 px wide.
        oval.set(0, 0, (index * width / 100), height);
        canvas.drawRoundRect(oval, 5, 10, mPaint);
    }

    private class DrawRunnable implements Runnable {
        @Override
        public void run() {
            // The body runs once before index is compared with progress.
            do {
                SystemClock.sleep(10);
                synchronized (CustomProgressView.this) {
                    // A newer setProgress has installed a different thread, so this one stops
                    // without touching index.
                    if (drawThread != Thread.currentThread()) {
                        return;
                    }
                    index++;
                }
                // Called from the worker thread, so it must be postInvalidate rather than
                // invalidate.
                postInvalidate();
            } while (index < progress);
        }
    }
}
