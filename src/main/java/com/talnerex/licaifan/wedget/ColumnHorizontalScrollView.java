package com.talnerex.licaifan.wedget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row scroll view of the v2 screens: SlideEdittextHorizontalScrollView (setParam and
 * smoothScrollTo) under the name their layouts use.
 */
public class ColumnHorizontalScrollView extends SlideEdittextHorizontalScrollView {

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
