/*
 * Null-or-empty string check that delegates to TextUtils.isEmpty.
 */
package com.talnerex.licaifan.util.v2;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * null 或空串
	 */
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
