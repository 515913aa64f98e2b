package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring progress bar of view.CircleProgressBar under the name the v2 rows and adapters use.
 */
public class CircleProgressBar extends com.talnerex.licaifan.view.CircleProgressBar {

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
