package com.talnerex.licaifan.view.ui;

import android.content.Context;

import java.util.List;

/**
 * The gesture lock's touch layer of view.GestureDrawline, with the callback type under the name
 * the v2 GestureActivity uses.
 */
public class GestureDrawline extends com.talnerex.licaifan.view.GestureDrawline {

	public GestureDrawline(Context context, List<GesturePoint> points, boolean isVerify, String passWord,
			GestureCallBack callBack) {
		super(context, points, isVerify, passWord, callBack);
	}

	/**
	 * Results of one drawn pattern (see view.GestureDrawline.GestureCallBack).
	 */
	public interface GestureCallBack extends com.talnerex.licaifan.view.GestureDrawline.GestureCallBack {
	}
}
