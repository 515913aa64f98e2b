package com.talnerex.licaifan.wedget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The load-more list of widget.swiptlistview.SwipeListView under the package the v2 screens use.
 */
public class SwipeListView extends com.talnerex.licaifan.widget.swiptlistview.SwipeListView {

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
