/*
 * Activity base that wraps a subclass layout in a swipe-to-go-back frame. setContentView inflates
 * a fixed sliding layout, puts the caller's layout into its content frame, and shows a preview
 * image from the launching intent behind it. While the panel slides, the preview moves from a
 * quarter screen width to the left toward zero. Once the panel is fully slid, the activity
 * finishes with no transition animation. Without a decodable image, sliding is turned off.
 * setSlideable works only after setContentView, because slideLayout is assigned there.
 */
package com.talnerex.licaifan.wedget.slideingactivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.norterel.licaifan.R;

public class SlidingActivity extends FragmentActivity {

	private SlidingLayout slideLayout;
	private boolean hideTitle = false;
	private int titleResId = -1;
	private View mPreview;
	private float mInitOffset;
	private static final float MIN_SCALE = 1f;

	@SuppressLint("NewApi")
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.v2_slide_layout);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Starting parallax offset of the preview: a 1080 px wide screen gives 270.
		mInitOffset = (float) metric.widthPixels / 4;

		mPreview = findViewById(R.id.iv_preview);

		FrameLayout content = (FrameLayout) findViewById(R.id.content_view);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		int titleHeight = 0;
		
		// Forced to true, so titleHeight stays 0 whatever the two-argument overload passed.
		hideTitle =true;
		
		if (!hideTitle)
			titleHeight = (int) (48 * metric.density + 0.5f);
		params.setMargins(0, titleHeight, 0, 0);
		// Inflated without a parent; its layout is set by the params passed to addView.
		View view = inflater.inflate(layoutResID, null);
		content.addView(view, params);

		slideLayout = (SlidingLayout) findViewById(R.id.slide_layout);
		slideLayout.setShadowResource(R.drawable.v2_sliding_back_shadow);
		slideLayout.setSliderFadeColor(0);
		slideLayout.setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {

				// setScaleX and setTranslationX exist on View only from API 11, so older devices
				// go through ViewHelper.
				int api = android.os.Build.VERSION.SDK_INT;

				if (slideOffset <= 0) {

					if (api >= 11) {
						mPreview.setScaleX(1);
						mPreview.setScaleY(1);

					} else {
						ViewHelper.setScaleX(mPreview, 1);
						ViewHelper.setScaleY(mPreview, 1);
					}

				} else if (slideOffset < 1) {

					// With MIN_SCALE at 1 this is 1 + 0 * |offset|, so the factor is always 1.
					float scaleFactor = +(MIN_SCALE + (1 - MIN_SCALE)
							* Math.abs(slideOffset));

					if (api >= 11) {

						// Moves the preview from -mInitOffset at offset 0 to 0 at offset 1: with
						// mInitOffset 270 and offset 0.5 the result is -135.
						float transX = mInitOffset * (slideOffset - 1);
						mPreview.setTranslationX(transX);
						mPreview.setScaleX(scaleFactor);
						mPreview.setScaleY(scaleFactor);

					} else {

						float transX = mInitOffset * (slideOffset - 1);
						ViewHelper.setTranslationX(mPreview, transX);
						ViewHelper.setScaleX(mPreview, scaleFactor);
						ViewHelper.setScaleY(mPreview, scaleFactor);

					}

				} else {

					if (api >= 11) {
						mPreview.setScaleX(1);
						mPreview.setScaleY(1);
						mPreview.setTranslationX(0);

					} else {
						ViewHelper.setScaleX(mPreview, 1);
						ViewHelper.setScaleY(mPreview, 1);
						ViewHelper.setTranslationX(mPreview, 0);

					}
					// Resetting the preview before finishing leaves it at rest;
					// overridePendingTransition(0, 0) stops an exit animation from playing after
					// the swipe.
					SlidingActivity.this.finish();
					SlidingActivity.this.overridePendingTransition(0, 0);
				}

			}
		});

		byte[] imageData = getIntent().getByteArrayExtra(
				IntentUtils.KEY_PREVIEW_IMAGE);

		if (imageData != null && imageData.length > 0) {
			try {
				bmp = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				// decodeByteArray returns null for bytes it can't decode, and then swiping back is
				// turned off.
				if (bmp != null) {
					((ImageView) mPreview).setImageBitmap(bmp);
					if (Build.VERSION.SDK_INT >= 11) {
						mPreview.setScaleX(1);
						mPreview.setScaleY(1);

					} else {
						ViewHelper.setScaleX(mPreview, 1);
						ViewHelper.setScaleY(mPreview, 1);
					}

				} else {
					slideLayout.setSlideable(false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Only the field reference is dropped; the ImageView keeps showing the bitmap set
				// above.
				if (bmp != null && !bmp.isRecycled()) {
					bmp = null;
				}
			}

		} else {
			// No image was passed, so there is nothing to reveal behind the panel.
			slideLayout.setSlideable(false);
		}

	}

	/**
	 * Stores the value, then delegates to the one-argument setContentView, which does all the
	 * layout work.
	 */
	protected void setContentView(int layoutResID, int titleResId) {
		this.titleResId = titleResId;
		this.setContentView(layoutResID);
	}

	protected void setContentView(int layoutResID, boolean hideTitle) {
		this.hideTitle = hideTitle;
		this.setContentView(layoutResID);
	}

	/**
	 * slideLayout is null until setContentView has run.
	 */
	protected void setSlideable(boolean isSilde) {
		slideLayout.setSlideable(isSilde);
	}

	Bitmap bmp;
}
