package com.talnerex.licaifan.view.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round progress bar of the project detail screens: the ring of view.CircleProgressBar.
 */
public class RoundProgressBar extends com.talnerex.licaifan.view.CircleProgressBar {

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
