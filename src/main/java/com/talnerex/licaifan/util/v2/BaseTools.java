/*
 * Screen width in pixels, read from the default display metrics of the activity.
 */
package com.talnerex.licaifan.util.v2;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

	/**
	 * 屏幕宽度，单位px
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
