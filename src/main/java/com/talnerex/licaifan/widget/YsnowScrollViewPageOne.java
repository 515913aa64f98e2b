package com.talnerex.licaifan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * First page of a SlidingMenu: a ScrollView that, once scrolled to its bottom, lets the
 * SlidingMenu take over an upward drag so the user can pull up to the second page.
 */
public class YsnowScrollViewPageOne extends ScrollView {

    private float mLastY;

    public YsnowScrollViewPageOne(Context context) {
        super(context);
    }

    public YsnowScrollViewPageOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YsnowScrollViewPageOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, ScrollView keeps its parents from intercepting; at the bottom an
                // upward move hands the gesture back to them.
                if (ev.getY() < mLastY && !canScrollVertically(1)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                mLastY = ev.getY();
                break;
        }
        return result;
    }
}
