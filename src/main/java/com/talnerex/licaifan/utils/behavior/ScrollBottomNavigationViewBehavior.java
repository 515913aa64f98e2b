/*
 * Hides or shows a bottom navigation view by the direction of a vertical nested scroll. Deltas add
 * up within one gesture and only act once their total passes the device touch slop. The total is
 * reset when the nested scroll stops, so each gesture is judged on its own.
 */
package com.talnerex.licaifan.utils.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.talnerex.licaifan.widget.bottomnavigationview.ScrollBottomNavigationView;

public class ScrollBottomNavigationViewBehavior extends CoordinatorLayout.Behavior<ScrollBottomNavigationView> {
    /**
     * Device-scaled distance in pixels that the accumulated scroll must exceed before the view
     * toggles.
     */
    private final int mTouchSlop;

    private int mScrollDistance = 0;

    public ScrollBottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, ScrollBottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, ScrollBottomNavigationView child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Clearing here keeps one gesture's leftover distance from tipping the next one.
        mScrollDistance = 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, ScrollBottomNavigationView child, View target, int dx, int dy, int[] consumed) {
        // Example: with a slop of 8 and deltas 3, 4 and 5, the totals are 3, 7 and 12, and only
        // the third callback hides the view. Later callbacks pass the slop again, but the isHidden
        // checks stop show or hide from being called twice.
        mScrollDistance += dy;
        if (Math.abs(mScrollDistance) > mTouchSlop) {
            if (mScrollDistance < 0) {
                // 上滑 显示 底部导航条
                if (child.isHidden()) {
                    child.show();
                }
            } else if (mScrollDistance > 0 && !child.isHidden()) {
                // 下滑 隐藏底部导航条
                child.hide();
            }
        }
    }
}
