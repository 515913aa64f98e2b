/*
 * Moves its child view up or down in step with vertical nested scrolling. Each pre-scroll delta is
 * added to a running offset, the offset is clamped between the child's negative height and zero,
 * and the child is shifted by only the change that survives the clamp. A flag records whether the
 * last callback actually moved the child.
 */
package com.talnerex.licaifan.utils.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

public class AppBarLayoutBehavior extends CoordinatorLayout.Behavior<View> {

    private static final int ACTION_HIDE = 0;
    private static final int ACTION_SHOW = 1;
    private final int mTouchSlop;
    private int mLastAction;
    private TranslationAnimateHelper mAnimateHelper;
    //AppBarLayout滑动的距离
    int offsetTotal = 0;
    //是否正在滑动
    boolean scrolling = false;
    //是否是首次滑动
    private boolean isFirstMove = true;
    private int mScrollDistance = 0;

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLastAction = ACTION_SHOW;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only a purely vertical axis is accepted, so a scroll that reports both axes is also
        // rejected and never reaches onNestedPreScroll.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        mScrollDistance = 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // consumed is left untouched, so the scrolling view still receives the full dy as well.
        offset(child, dy);
    }

    public void offset(View child, int dy){
        int old = this.offsetTotal;
        this.offsetTotal -= dy;
        // Example: a height of 100, an offset of -90 and a dy of 30 give -120, which is clamped to
        // -100.
        this.offsetTotal = Math.min(Math.max(this.offsetTotal, -child.getHeight()), 0);
        if(old == this.offsetTotal)
        {
            this.scrolling = false;
        }
        else
        {
            // dy becomes the clamped change, -10 in the example, because offsetTopAndBottom shifts
            // relative to the current position.
            dy = this.offsetTotal - old;
            child.offsetTopAndBottom(dy);
            this.scrolling = true;
        }
    }

}
