/*
 * Callback for scroll offset changes that passes the new and old x and y positions.
 */
package com.talnerex.licaifan.widget.diyslideeditview;

/**
 * 滑动监听
 *
 * @ClassName: ScrollViewListener
 */
public interface ScrollViewListener {
    void onScrollChanged(SlideEditTextHorizontalScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
