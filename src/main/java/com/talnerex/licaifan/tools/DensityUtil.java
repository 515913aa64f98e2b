package com.talnerex.licaifan.tools;

import android.content.Context;

import com.talnerex.licaifan.utils.Saber;

/**
 * dp to px, as utils.Saber does it.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		return Saber.dip2px(context, dpValue);
	}
}
