/*
 * Draws a gray ring and, on top of it, red, orange and yellow arcs laid end to end clockwise from
 * twelve o'clock, each sized by its percentage of the full circle. Ring size and paint are
 * computed once in a runnable queued by post() from every constructor, and onDraw draws nothing
 * until that runnable has run. setPercent stores new percentages and requests a redraw.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.utils.Saber;

/**
 * 三色圆环
 *
 */
public class MultipleColorCircleView extends View {

    /**
     * Measured size, captured once by the runnable posted in init.
     */
    private int mWidth, mHeight;

    private final static int COLOR_GRAY = 0xfff5f5f5;
    private final static int COLOR_RED = 0xfff35542;
    private final static int COLOR_ORANGE = 0xfffda128;
    private final static int COLOR_YELLOW = 0xfffed631;
    private static final float START_ANGLE = -90;

    private static final int DEFAULT_ARC_WIDTH_IN_DP = 8;

    /**
     * Both are in pixels and computed together in the posted runnable.
     */
    private int mDefaultArcWidth, mDefaultRadius;

    private Paint mPaint;

    /**
     * Each value is a percentage of 360 degrees; the arcs are drawn in red, orange, yellow order,
     * each starting where the previous one ends.
     */
    private float mOrangePercentage = 0F, mRedPercentage = 0F, mYellowPercentage = 0F;

    private RectF mRectF;

    public MultipleColorCircleView(Context context) {
        super(context);
        init();
    }

    public MultipleColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipleColorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs later on the UI thread, so the size is whatever the view had been measured to at
        // that moment.
        post(new Runnable() {
            @Override
            public void run() {
                mWidth = getMeasuredWidth();
                mHeight = getMeasuredHeight();

                int length = Math.min(mWidth, mHeight);
                mDefaultArcWidth = Saber.dip2px(getContext(), DEFAULT_ARC_WIDTH_IN_DP);
                // The ring is at least 8dp wide and at least a tenth of the shorter side. For
                // example, a 300x200 view at density 2 gives max(16, 20) = 20.
                mDefaultArcWidth = mDefaultArcWidth > length / 10 ? mDefaultArcWidth : length / 10;

                // Continuing the example: 200/2 - 20 = 80. The stroke is centred on the radius, so
                // its outer edge sits at 90, inside the 100 half-side.
                mDefaultRadius = length / 2 - mDefaultArcWidth;

                mRectF = new RectF(mWidth / 2 - mDefaultRadius, mHeight / 2 - mDefaultRadius, mWidth / 2 + mDefaultRadius, mHeight / 2 + mDefaultRadius);

                mPaint = new Paint();
                mPaint.setStrokeWidth(mDefaultArcWidth);
                mPaint.setColor(COLOR_GRAY);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mPaint is null until the posted runnable has run.
        if (mPaint != null) {
            mPaint.setStrokeWidth(mDefaultArcWidth);
            mPaint.setColor(COLOR_GRAY);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            // The full gray ring is the background track under the coloured arcs.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mDefaultRadius, mPaint);
            mPaint.setStrokeWidth(mDefaultArcWidth);
            RectF drawRectF = mRectF;
            if (mRedPercentage > 0F) {
                mPaint.setColor(COLOR_RED);
                // Red 25 sweeps 25*360/100 = 90 degrees, from -90 (twelve o'clock) to 0 (three
                // o'clock).
                canvas.drawArc(drawRectF, START_ANGLE, mRedPercentage * 360F / 100F, false, mPaint);
            }
            if (mOrangePercentage > 0F) {
                mPaint.setColor(COLOR_ORANGE);
                // The orange arc starts where red ends; with red 25 it starts at -90 + 90 = 0.
                canvas.drawArc(drawRectF, START_ANGLE + mRedPercentage * 360F / 100F, mOrangePercentage * 360F / 100F, false, mPaint);
            }
            if (mYellowPercentage > 0F) {
                mPaint.setColor(COLOR_YELLOW);
                // The yellow arc starts after red and orange together; with red 25 and orange 25
                // it starts at 90 degrees.
                canvas.drawArc(drawRectF, START_ANGLE + (mRedPercentage + mOrangePercentage) * 360F / 100F, mYellowPercentage * 360F / 100F, false, mPaint);
            }

        }
    }

    /**
     * Values are stored as given, with no clamping. postInvalidate lets this be called from any
     * thread.
     */
    public void setPercent(float redPercent, float orangePercent, float yellowPercent) {
        mOrangePercentage = orangePercent;
        mRedPercentage = redPercent;
        mYellowPercentage = yellowPercent;
        postInvalidate();
    }
}
