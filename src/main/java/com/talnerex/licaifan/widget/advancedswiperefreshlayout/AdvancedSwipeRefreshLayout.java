package com.talnerex.licaifan.widget.advancedswiperefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * SwipeRefreshLayout whose pull can show a header view instead of the round spinner.
 * <p>
 * Without a header (setHeaderView never called) it is a plain SwipeRefreshLayout, and the
 * OnPullToRefreshListener gets onRefresh when the spinner triggers.
 * <p>
 * With a header, pulling down at the top moves the content down by half the finger's travel, at
 * most the max pull distance (default: the header height). The header either slides down above
 * the content (setHeaderScrollTogether(true)) or stays put and is uncovered. Every move reports
 * onPullDistance(distance, distanceToTriggerSync), and onPullEnable tells whether releasing now
 * would refresh: it turns true once the distance reaches the trigger distance, which is the
 * header height (or the max pull distance if that is smaller). Releasing past it keeps the
 * header open at the trigger distance and calls onRefresh; setRefreshing(false) closes it.
 * Releasing earlier springs back.
 */
public class AdvancedSwipeRefreshLayout extends SwipeRefreshLayout {

    private static final float DRAG_RATE = .5f;
    private static final int ANIMATE_DURATION = 300;
    private static final int INVALID_POINTER = -1;

    private OnPullToRefreshListener mListener;
    /**
     * The parent's spinner, child 0 since its constructor; hidden while a header is used.
     */
    private View mCircleView;
    private FrameLayout mHeaderContainer;
    private View mHeaderView;
    private int mHeaderHeight;
    private boolean mHeaderScrollTogether = false;
    private int mMaxPullAbleDistance = -1;

    private int mOffset = 0;
    private boolean mRefreshingWithHeader = false;
    private boolean mPullEnable = false;
    private ValueAnimator mAnimator;

    private int mTouchSlop;
    private int mActivePointerId = INVALID_POINTER;
    private float mInitialDownY;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;

    private float mTotalUnconsumed;
    private boolean mNestedScrollInProgress;
    private final int[] mParentScrollConsumed = new int[2];
    private final int[] mParentOffsetInWindow = new int[2];

    public AdvancedSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AdvancedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircleView = getChildAt(0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Pull callbacks; onRefresh also comes from the spinner when no header is set.
     */
    public interface OnPullToRefreshListener {
        void onRefresh();

        /**
         * @param distance              how far the content is pulled down, in px
         * @param distanceToTriggerSync the distance at which releasing refreshes
         */
        void onPullDistance(int distance, int distanceToTriggerSync);

        /**
         * true when releasing now would refresh; reported each time this changes.
         */
        void onPullEnable(boolean enable);
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        mListener = listener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    /**
     * Uses header (sized by params) for the pull instead of the spinner.
     */
    public void setHeaderView(View header, ViewGroup.LayoutParams params) {
        ensureHeaderContainer();
        mHeaderContainer.removeAllViews();
        mHeaderView = header;
        mHeaderHeight = params.height > 0 ? params.height : 0;
        mHeaderContainer.addView(header, new FrameLayout.LayoutParams(params.width, params.height));
        if (mCircleView != null) {
            mCircleView.setVisibility(View.GONE);
        }
        requestLayout();
    }

    public void setHeaderViewContainerBackgroundColor(int color) {
        ensureHeaderContainer();
        mHeaderContainer.setBackgroundColor(color);
    }

    /**
     * true: the header moves down with the content; false: it stays at the top and the content
     * uncovers it.
     */
    public void setHeaderScrollTogether(boolean headerScrollTogether) {
        mHeaderScrollTogether = headerScrollTogether;
        layoutWithOffset();
    }

    public void setMaxPullAbleDistance(int maxPullAbleDistance) {
        mMaxPullAbleDistance = maxPullAbleDistance;
    }

    private void ensureHeaderContainer() {
        if (mHeaderContainer == null) {
            // Added after the layout's own child, so the parent still takes that child as its
            // target.
            mHeaderContainer = new FrameLayout(getContext());
            addView(mHeaderContainer);
        }
    }

    private boolean hasHeader() {
        return mHeaderView != null;
    }

    private int getMaxPull() {
        if (mMaxPullAbleDistance > 0) {
            return mMaxPullAbleDistance;
        }
        return mHeaderHeight > 0 ? mHeaderHeight : mHeaderContainer.getMeasuredHeight();
    }

    private int getTriggerDistance() {
        int headerHeight = mHeaderHeight > 0 ? mHeaderHeight : mHeaderContainer.getMeasuredHeight();
        return Math.min(headerHeight, getMaxPull());
    }

    /**
     * The content: the first child that is neither the spinner nor the header.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mCircleView && child != mHeaderContainer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderContainer != null) {
            int heightSpec = mHeaderHeight > 0
                    ? MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeaderContainer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!hasHeader()) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        layoutWithOffset();
    }

    /**
     * Places content and header for the current offset.
     */
    private void layoutWithOffset() {
        if (!hasHeader()) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            int childLeft = getPaddingLeft();
            int childTop = getPaddingTop() + mOffset;
            int childWidth = width - getPaddingLeft() - getPaddingRight();
            int childHeight = height - getPaddingTop() - getPaddingBottom();
            target.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
        int headerHeight = mHeaderContainer.getMeasuredHeight();
        if (mHeaderScrollTogether) {
            mHeaderContainer.layout(0, mOffset - headerHeight, width, mOffset);
        } else {
            // Fixed at the top; only the uncovered strip is given to the container, which clips
            // the header to it.
            mHeaderContainer.layout(0, 0, width, mOffset);
            mHeaderView.layout(0, 0, width, headerHeight);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        layoutWithOffset();
        invalidate();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (!hasHeader()) {
            super.setRefreshing(refreshing);
            return;
        }
        // Like the spinner, a refresh started from code does not call onRefresh.
        if (mRefreshingWithHeader != refreshing) {
            mRefreshingWithHeader = refreshing;
            animateOffsetTo(refreshing ? getTriggerDistance() : 0, null);
        }
    }

    @Override
    public boolean isRefreshing() {
        return hasHeader() ? mRefreshingWithHeader : super.isRefreshing();
    }

    private void animateOffsetTo(int to, AnimatorListenerAdapter endListener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(ANIMATE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (endListener != null) {
            mAnimator.addListener(endListener);
        }
        mAnimator.start();
    }

    /**
     * Follows the finger during a pull: overscroll is the damped pull distance.
     */
    private void movePull(float overscroll) {
        int offset = (int) Math.max(0, Math.min(overscroll, getMaxPull()));
        setOffset(offset);
        int trigger = getTriggerDistance();
        if (mListener != null) {
            mListener.onPullDistance(offset, trigger);
        }
        setPullEnable(offset >= trigger);
    }

    /** Tells the listener each time releasing now would start, or would no longer start, a refresh. */
    private void setPullEnable(boolean enable) {
        if (enable != mPullEnable) {
            mPullEnable = enable;
            if (mListener != null) {
                mListener.onPullEnable(enable);
            }
        }
    }

    private void finishPull() {
        setPullEnable(false);
        if (mOffset > 0 && mOffset >= getTriggerDistance()) {
            mRefreshingWithHeader = true;
            animateOffsetTo(getTriggerDistance(), new AnimatorListenerAdapter() {
                // cancel() also ends the animation: setRefreshing(false) or a detach during the
                // settle must not start a refresh.
                private boolean mCancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mCancelled && mListener != null) {
                        mListener.onRefresh();
                    }
                }
            });
        } else {
            animateOffsetTo(0, null);
        }
    }

    private boolean canStartPull() {
        return isEnabled() && !mRefreshingWithHeader && !canChildScrollUp() && !mNestedScrollInProgress
                && (mAnimator == null || !mAnimator.isRunning());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasHeader()) {
            return super.onInterceptTouchEvent(ev);
        }
        if (!canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                startDragging(ev.getY(index));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasHeader()) {
            return super.onTouchEvent(ev);
        }
        if (!mIsBeingDragged && !canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                startDragging(y);
                if (mIsBeingDragged) {
                    movePull((y - mInitialMotionY) * DRAG_RATE);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    finishPull();
                }
                mActivePointerId = INVALID_POINTER;
                return false;
        }
        return true;
    }

    private void startDragging(float y) {
        if (!mIsBeingDragged && y - mInitialDownY > mTouchSlop) {
            mInitialMotionY = mInitialDownY + mTouchSlop;
            mIsBeingDragged = true;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == mActivePointerId) {
            // The remaining finger takes over.
            mActivePointerId = ev.getPointerId(pointerIndex == 0 ? 1 : 0);
        }
    }

    // Nested scrolling: a scrolling child (e.g. NestedScrollView) that reaches its top hands the
    // rest of the downward scroll to the pull.

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (!hasHeader()) {
            return super.onStartNestedScroll(child, target, nestedScrollAxes);
        }
        return isEnabled() && !mRefreshingWithHeader
                && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        mTotalUnconsumed = 0;
        mNestedScrollInProgress = true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (!hasHeader()) {
            super.onNestedPreScroll(target, dx, dy, consumed);
            return;
        }
        // Scrolling back up first closes the pull.
        if (dy > 0 && mTotalUnconsumed > 0) {
            int used = (int) Math.min(dy, mTotalUnconsumed);
            mTotalUnconsumed -= used;
            consumed[1] = used;
            movePull(mTotalUnconsumed * DRAG_RATE);
        }
        int[] parentConsumed = mParentScrollConsumed;
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (!hasHeader()) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            return;
        }
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        int dy = dyUnconsumed + mParentOffsetInWindow[1];
        if (dy < 0 && !canChildScrollUp()) {
            mTotalUnconsumed += Math.abs(dy);
            movePull(mTotalUnconsumed * DRAG_RATE);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        mNestedScrollInProgress = false;
        if (hasHeader() && mTotalUnconsumed > 0) {
            finishPull();
        }
        mTotalUnconsumed = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
