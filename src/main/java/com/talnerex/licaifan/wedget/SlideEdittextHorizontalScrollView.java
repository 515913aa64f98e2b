/*
 * Horizontal scroll view that passes each scroll change on to at most one registered listener,
 * after the base class has handled it. The listener is swapped by setOnScrollViewListener and
 * cleared by removeScrollViewListener. setParam only stores an activity, a width and two views.
 */
package com.talnerex.licaifan.wedget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SlideEdittextHorizontalScrollView extends HorizontalScrollView {
	private Activity activity;
	private int mScreenWitdh = 0;
	private View rl_column;
	private View ll_content;
	private ScrollViewListener scrollViewListener = null;

	public SlideEdittextHorizontalScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideEdittextHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideEdittextHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Base handling runs first, so the listener is called once the view has processed the new
		// offset.
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, or after removeScrollViewListener, the view scrolls without
		// notifying anyone.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	public void setParam(Activity activity, int mScreenWitdh, View ll_content,
			View rl_column) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		this.ll_content = ll_content;
		this.rl_column = rl_column;
	}

	/**
	 * 
	 * @param scrollViewListener 监听滚动接口
	 */
	public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
		// Replaces any earlier listener, since only one reference is held.
		this.scrollViewListener = scrollViewListener;
	}

	public void removeScrollViewListener() {
		this.scrollViewListener = null;
	}

}
