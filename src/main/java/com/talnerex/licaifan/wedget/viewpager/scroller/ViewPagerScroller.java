/*
 * Both startScroll overloads drop the duration the caller asks for and use mScrollDuration
 * instead, so every page change runs for the same time.
 */
package com.talnerex.licaifan.wedget.viewpager.scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager (by reflection) to page at a fixed, slower speed.
 */
public class ViewPagerScroller extends Scroller {
	/**
	 * In milliseconds, as Scroller.startScroll expects.
	 */
	private int mScrollDuration = 500;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Without this override, the four-argument form would use Scroller's default duration.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}
}
