/*
 * One flag gates both of the pane's touch entry points. While it is false, neither the drag
 * detection nor the drag handling of SlidingPaneLayout runs, so child views get the whole gesture.
 */
package com.talnerex.licaifan.wedget.slideingactivity;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Sliding pane whose swipe can be turned off (setSlideable(false): touches go to the content).
 */
public class SlidingLayout extends SlidingPaneLayout {
	/**
	 * Starts true, so a new layout slides like a plain SlidingPaneLayout until
	 * setSlideable(false).
	 */
	private boolean mSlideable = true;

	public SlidingLayout(Context context) {
		super(context);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSlideable(boolean slideable) {
		mSlideable = slideable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so with the flag off the parent's intercept logic is not run at
		// all.
		return mSlideable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false for ACTION_DOWN tells the framework this view does not want the gesture,
		// so its later events are not sent here.
		return mSlideable && super.onTouchEvent(ev);
	}

	/**
	 * Slide listener with empty defaults.
	 */
	public static class SimpleSlideListener extends SlidingPaneLayout.SimplePanelSlideListener {
	}
}
