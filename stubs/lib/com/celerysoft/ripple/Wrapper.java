// Stand-in for celerysoft RippleTransitionAnimationView (com.celerysoft.ripple.Wrapper), written for this project, with only the members the project calls.
package com.celerysoft.ripple;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that, on performAnimation(), grows a circle of the ripple colour from its centre
 * until it covers the whole view. The circle is drawn behind the children and stays once full.
 */
public class Wrapper extends FrameLayout {
    private static final long DURATION = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mFraction;

    public Wrapper(Context context) {
        this(context, null);
    }

    public Wrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setColor(Color.WHITE);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setRippleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void addAnimatorListenerAdapter(AnimatorListenerAdapter listenerAdapter) {
        mAnimator.addListener(listenerAdapter);
    }

    public void performAnimation() {
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFraction > 0) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawCircle(cx, cy, (float) Math.hypot(cx, cy) * mFraction, mPaint);
        }
    }
}
