/*
 * A ViewPager that takes every touch for itself and asks its parent not to intercept mostly
 * horizontal drags. A release within 3 pixels of the press is reported as a single tap to an
 * optional listener.
 */
package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
	/**
	 * downP holds the previous event's position and is reset on every move. firstP keeps the press
	 * point for tap detection, and curP holds the latest event.
	 */
	PointF downP = new PointF();
	PointF curP = new PointF();
	PointF firstP = new PointF();
	OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true sends every gesture to this pager's onTouchEvent, so child views never get
	 * touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		boolean handled = true;
		curP.x = arg0.getX();
		curP.y = arg0.getY();
		if (arg0.getAction() == MotionEvent.ACTION_DOWN) {

			firstP.x = downP.x = arg0.getX();
			firstP.y = downP.y = arg0.getY();
		}
		if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
			float tempDownY = arg0.getY() - downP.y;
			float tempDownX = arg0.getX() - downP.x;

			tempDownY = Math.abs(tempDownY);
			tempDownX = Math.abs(tempDownX);

			// mostly horizontal drag: keep the parent from stealing the gesture
			if (!(tempDownY > tempDownX) && tempDownY < tempDownX) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			downP.x = arg0.getX();
			downP.y = arg0.getY();
		}
		// Example: a press at (100,50) and a release at (102,51) differ by less than 3 on both
		// axes. The listener fires, and the pager's own handling of the release is skipped.
		if (arg0.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(firstP.x - curP.x) < 3
				&& Math.abs(firstP.y - curP.y) < 3) {
			onSingleTouch();
		} else {
			handled = super.onTouchEvent(arg0);
		}
		return handled;
	}

	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public static interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}
