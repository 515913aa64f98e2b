/*
 * A PullToRefreshListView that tracks pointer travel in its hover-intercept hook. From each down
 * event it adds up absolute horizontal and vertical movement. Once horizontal travel exceeds
 * vertical travel, it returns false on moves instead of deferring to the superclass.
 */
package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CustomPullToRefreshListView extends PullToRefreshListView {

	private float mDX;
	private float mDY;
	private float mLX;
	private float mLY;
	int mLastAct = -1;
	boolean mIntercept = false;

	public CustomPullToRefreshListView(Context context) {
		super(context);
	}

	public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDX = mDY = 0f;
			mLX = ev.getX();
			mLY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = ev.getX();
			final float y = ev.getY();
			mDX += Math.abs(x - mLX);
			mDY += Math.abs(y - mLY);
			mLX = x;
			mLY = y;
			// After a horizontal move has been seen, the following moves return false at once,
			// without comparing the totals again.
			if (mIntercept && mLastAct == MotionEvent.ACTION_MOVE) {
				return false;
			}
			if (mDX > mDY) {
				mIntercept = true;
				mLastAct = MotionEvent.ACTION_MOVE;
				return false;
			}
			break;
		}
		// Any path that reaches here clears the horizontal flag, so one vertical-leaning move ends
		// the early returns.
		mLastAct = ev.getAction();
		mIntercept = false;
		return super.onInterceptHoverEvent(ev);
	}

}
