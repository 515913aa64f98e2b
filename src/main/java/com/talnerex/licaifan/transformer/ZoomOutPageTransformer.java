/*
 * Shrinks pages to as little as 85% as they move off center and fades them to half opacity,
 * sliding each one back toward the middle by half the width it lost.
 */
package com.talnerex.licaifan.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时离开中间的页面缩小并变淡
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View page, float position) {
		if (position < -1 || position > 1) {
			// 屏幕外
			page.setAlpha(0f);
			return;
		}
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		float gap = page.getWidth() * (1 - scale) / 2;
		page.setTranslationX(position < 0 ? gap : -gap);
		page.setScaleX(scale);
		page.setScaleY(scale);
		// For example, position 0.1 gives scale 0.9 and alpha of about 0.67.
		page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
