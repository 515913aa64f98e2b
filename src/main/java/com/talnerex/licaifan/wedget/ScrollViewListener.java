/*
 * Callback receiving the scrolling view plus its new and previous scroll offsets.
 */
package com.talnerex.licaifan.wedget;

public interface ScrollViewListener {
	void onScrollChanged(SlideEdittextHorizontalScrollView scrollView,
			int x, int y, int oldx, int oldy);
}
