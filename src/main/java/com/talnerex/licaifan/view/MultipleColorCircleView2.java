/*
 * Draws a ring split into colored arcs whose lengths follow caller-supplied weights, and animates
 * the ring filling clockwise from the top. Geometry and the paint are set up in a runnable posted
 * from the constructors, so nothing is drawn until it has run after layout. Callers add
 * ColorCircle entries and then call startAnimation. That call turns the weights into fractions
 * once and drives mAnimationPercentage from 0 to 100 through an RxJava loop on an io thread,
 * delivering each tick to the main thread to redraw. onDraw compares that percentage with the
 * running sum of the fractions to decide how far each arc extends.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.Saber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: multiple color circle view
 */
@Deprecated
public class MultipleColorCircleView2 extends View {

    /**
     * Color of the full track circle drawn behind the colored arcs.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xfff5f5f5;

    /**
     * Minimum stroke width; the posted setup raises it to a tenth of the smaller side when that is
     * larger.
     */
    private static final int DEFAULT_ARC_WIDTH_IN_DP = 8;

    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 starts the ring at 12 o'clock.
     */
    private static final float START_ANGLE = -90f;

    private List<ColorCircle> mColorCircleList;
    private int mWidth;
    private int mHeight;
    private int mArcWidth;
    private int mArcRadius;
    private Paint mPaint;
    private RectF mRectF;
    /**
     * Once true, weights are not normalized again, so circles added after the first startAnimation
     * keep a fraction of 0 and the earlier fractions stay as they were.
     */
    private boolean mIsCalculatePercentageForEachColor = false;
    private boolean mIsInAnimation = false;
    /**
     * Animation progress in whole percent, 0 to 100, compared in onDraw against the running start
     * of each segment.
     */
    private int mAnimationPercentage = 0;


    public MultipleColorCircleView2(Context context) {
        super(context);
        init();
    }

    public MultipleColorCircleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultipleColorCircleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Posted so it runs after the view has been measured; in the constructor the measured size
        // is still 0. Example: a 300x200 px view gives size 200 and an arc width of max(8 dp, 20
        // px). The radius is then 100 minus that width, so the stroke, centered on the radius,
        // stays inside the smaller side.
        post(new Runnable() {
            @Override
            public void run() {
                mWidth = getMeasuredWidth();
                mHeight = getMeasuredHeight();
                int size = Math.min(mWidth, mHeight);
                mArcWidth = Saber.dip2px(getContext(), DEFAULT_ARC_WIDTH_IN_DP);
                mArcWidth = mArcWidth > size / 10 ? mArcWidth : size / 10;
                mArcRadius = size / 2 - mArcWidth;
                mRectF = new RectF(
                        mWidth / 2 - mArcRadius, mHeight / 2 - mArcRadius,
                        mWidth / 2 + mArcRadius, mHeight / 2 + mArcRadius);

                mPaint = new Paint();
                mPaint.setStrokeWidth(mArcWidth);
                mPaint.setColor(DEFAULT_BACKGROUND_COLOR);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setAntiAlias(true);
            }
        });
    }

    /**
     * Appends a segment; its fraction stays 0 until calculatePercentageForEachColor runs.
     */
    public void addColorCircle(ColorCircle colorCircle) {
        if (mColorCircleList == null) {
            mColorCircleList = new ArrayList<>();
        }
        mColorCircleList.add(colorCircle);
    }

    public void addColorCircle(int index, ColorCircle colorCircle) {
        if (mColorCircleList == null) {
            mColorCircleList = new ArrayList<>();
        }
        mColorCircleList.add(index, colorCircle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mPaint is null until the posted setup has run, so draws before layout are skipped.
        if (mPaint != null) {
            LogUtils.d("animation progress: " + mAnimationPercentage);
            //draw background
            mPaint.setStrokeWidth(mArcWidth);
            mPaint.setColor(DEFAULT_BACKGROUND_COLOR);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            canvas.drawCircle(mWidth / 2, mHeight / 2, mArcRadius, mPaint);

            mPaint.setStrokeWidth(mArcWidth);
            RectF baseRect = mRectF;
            int totalSize = mColorCircleList.size();
            float startAngle;
            float sweepAngle;
            boolean isCompleted;
            int percentageForAllAppearedColor = 0;
            // Running start of the current segment in whole percent; the += below narrows the
            // float product to int, so a fraction of 0.3333 adds 33.
            int percentageForAllDrawColor = 0;

            for (int i = 0; i < totalSize; i++) {
                ColorCircle colorCircle = mColorCircleList.get(i);
                percentageForAllAppearedColor += colorCircle.mPercentage * 100;
                LogUtils.d("i = " + i + ", percentageForAllAppearedColor = " + percentageForAllAppearedColor);
                // Segments whose start the animation has not reached yet are not drawn.
                if (mAnimationPercentage >= percentageForAllDrawColor) {
                    mPaint.setColor(colorCircle.getColor());
                    startAngle = START_ANGLE + 360f * percentageForAllDrawColor / 100f;
                    // If progress has passed this segment's end, the segment is drawn whole and
                    // the loop goes on; otherwise only the part reached is drawn and the loop
                    // stops. Example with fractions 0.3 and 0.7 at progress 50: the first arc
                    // starts at -90° and sweeps 108°. The second starts at 18° and sweeps 360 * 20
                    // / 100 = 72°, and then the loop breaks.
                    if (mAnimationPercentage - percentageForAllDrawColor > colorCircle.mPercentage * 100) {
                        sweepAngle = 360f * (colorCircle.mPercentage);
                        isCompleted = false;
                    } else {
                        sweepAngle = 360f * (mAnimationPercentage - percentageForAllDrawColor) / 100f;
                        isCompleted = true;
                    }
                    LogUtils.d("i = " + i + ", isCompleted = " + isCompleted);
                    LogUtils.d("i = " + i + ", sweepAngle = " + sweepAngle);
                    canvas.drawArc(baseRect, startAngle, sweepAngle, false, mPaint);
                    percentageForAllDrawColor += colorCircle.mPercentage * 100;
                    if (isCompleted) {
                        break;
                    }
                }

            }
        }
    }

    /**
     * Turns weights into fractions of their sum; weights 1 and 3 give 0.25 and 0.75.
     */
    private void calculatePercentageForEachColor() {
        double totalCount = 0;
        for (ColorCircle colorCircle : mColorCircleList) {
            totalCount += colorCircle.mWeight;
        }
        for (ColorCircle colorCircle : mColorCircleList) {
            colorCircle.mPercentage = (float)(colorCircle.getWeight() / totalCount);
        }
        mIsCalculatePercentageForEachColor = true;
    }

    public void startAnimation() {
        if (!mIsCalculatePercentageForEachColor) {
            calculatePercentageForEachColor();
        }
        // Emits a tick about every 20 ms on an io thread as long as mIsInAnimation stays true; the
        // observer clears the flag once progress reaches 100, which ends the loop and leads to
        // onComplete.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                while (mIsInAnimation) {
                    SystemClock.sleep(20);
                    e.onNext("In animation");
                }
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The emitting loop keeps running only while this flag is true; resetting
                        // progress to 0 lets a later call replay the fill from the start.
                        mIsInAnimation = true;
                        mAnimationPercentage = 0;
                    }

                    @Override
                    public void onNext(Object obj) {
                        // Each tick redraws at the current value and then adds 1, so about 100
                        // ticks, roughly 2 seconds, fill the ring; the tick after that clears the
                        // flag.
                        if (mAnimationPercentage < 100) {
                            invalidate();
                            mAnimationPercentage ++;
                        } else {
                            mIsInAnimation = false;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Forces a final draw at exactly 100 so the whole ring shows when the loop
                        // ends.
                        mAnimationPercentage = 100;
                        invalidate();
                        mIsInAnimation = false;
                    }
                });

    }

    /**
     * One ring segment: the caller supplies color and weight, and mPercentage is filled in by the
     * enclosing view from the weight and read directly in onDraw.
     */
    public static class ColorCircle {
        private float mPercentage;
        private int mColor;
        private double mWeight;

        public int getColor() {
            return mColor;
        }

        public void setColor(int color) {
            this.mColor = color;
        }

        public double getWeight() {
            return mWeight;
        }

        public void setWeight(double weight) {
            this.mWeight = weight;
        }

        public ColorCircle(int color, double weight) {
            this.mColor = color;
            this.mWeight = weight;
        }
    }
}
