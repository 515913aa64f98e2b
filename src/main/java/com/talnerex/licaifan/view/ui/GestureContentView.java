package com.talnerex.licaifan.view.ui;

import android.content.Context;

/**
 * The 3x3 gesture lock of view.GestureContentView, taking the v2 callback type.
 */
public class GestureContentView extends com.talnerex.licaifan.view.GestureContentView {

	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context, isVerify, passWord, callBack);
	}
}
