// Stand-in for ConvenientBanner 2.0.x (CBLoopViewPager), written for this project, with only the members the project calls.
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;

/**
 * The banner's pager. When looping it starts in the middle of the repeated pages so both
 * directions can be swiped; setCanScroll(false) stops swiping by touch.
 */
public class CBLoopViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CBPageAdapter<?> adapter) {
        super.setAdapter(adapter);
        if (adapter.isLooping()) {
            setCurrentItem(adapter.getCount() / 2 - adapter.getCount() / 2 % adapter.getRealCount(), false);
        }
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }
}
