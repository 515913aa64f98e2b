/*
 * Each touch gesture is turned into a nested scroll. ACTION_DOWN starts a vertical nested scroll.
 * Each ACTION_MOVE first offers its delta to the parent, then lets WebView scroll the adjusted
 * event, then reports what the page did not scroll. Every other action ends the nested scroll. All
 * NestedScrollingChild calls go to one NestedScrollingChildHelper.
 */
package com.talnerex.licaifan.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that takes part in nested scrolling (e.g. collapses a toolbar in a CoordinatorLayout):
 * each vertical drag is offered to the nested scrolling parent before and after the page scrolls
 * itself. setNestedScrollingEnabled(false) makes it a plain WebView again.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Out-array for offsetInWindow; only index 1, the vertical shift of this view in its window,
     * is read.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Out-array for what the parent consumed; only index 1 is read.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Y of the previous event, corrected by any window shift, so the next delta counts only finger
     * movement.
     */
    private int mLastY;
    /**
     * Sum of the window shifts reported during the current gesture; reset on ACTION_DOWN.
     */
    private int mNestedOffsetY;
    private NestedScrollingChildHelper mChildHelper;

    public NestedWebView(Context context) {
        super(context);
        init();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mChildHelper = new NestedScrollingChildHelper(this);
        // This must come after the helper is created, because the override ignores the call while
        // mChildHelper is null.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isNestedScrollingEnabled()) {
            return super.onTouchEvent(ev);
        }
        // The copy is shifted and handed to WebView, so the caller's event is never changed; it is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mNestedOffsetY = 0;
        }
        // The event is moved by what the parent has scrolled so far, so the page sees the finger
        // where it is relative to the content.
        event.offsetLocation(0, mNestedOffsetY);
        int eventY = (int) ev.getY();
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, mLastY 500 and eventY 470 give
                // 30.
                int deltaY = mLastY - eventY;
                mScrollConsumed[1] = 0;
                mScrollOffset[1] = 0;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    // If the parent takes 10 of those 30, the page is left with 20.
                    deltaY -= mScrollConsumed[1];
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                mLastY = eventY - mScrollOffset[1];
                int oldScrollY = getScrollY();
                result = super.onTouchEvent(event);
                // This is what WebView actually scrolled. For example, with 20 asked and 5 left
                // before the page's bottom, this is 5 and 15 is passed on as unconsumed.
                int scrolledY = getScrollY() - oldScrollY;
                // Cleared so a value from the pre-scroll is not read again if the next dispatch
                // returns false.
                mScrollOffset[1] = 0;
                // What the page could not scroll goes back to the parent.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, mScrollOffset)) {
                    event.offsetLocation(0, mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            default:
                result = super.onTouchEvent(event);
                // The WebView sees the event first; the nested scroll is stopped afterwards.
                stopNestedScroll();
                break;
        }
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // mChildHelper is null until init runs, so this and isNestedScrollingEnabled do nothing
        // before that. The remaining delegates need init to have run.
        if (mChildHelper != null) {
            mChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper != null && mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
