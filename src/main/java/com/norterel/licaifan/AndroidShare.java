/*
 * Shares text through the system share chooser: the message, with the image address added on a new
 * line when one is given, goes out as a plain-text ACTION_SEND intent from the given activity.
 */
package com.norterel.licaifan;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：交给系统的分享选择框（ACTION_SEND，文字）。
 */
public class AndroidShare {

	private final Activity activity;
	private final String msgText;
	private final String imgUrl;

	public AndroidShare(Activity activity, String msgText, String imgUrl) {
		this.activity = activity;
		this.msgText = msgText;
		this.imgUrl = imgUrl;
	}

	public void show() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// 有图片地址时附在文字后
		intent.putExtra(Intent.EXTRA_TEXT, imgUrl == null || imgUrl.length() == 0 ? msgText : msgText + "\n" + imgUrl);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
