/*
 * Animates one target view in or out over 300 ms in one of two ways. The first slides the view
 * along translationY by its measured height. The second scales its layout height between zero and
 * a height captured on the first hide. Every animation sets the shared state to animating on start
 * and to shown or hidden on end. The height pair depends on call order, because showByHeight uses
 * the height recorded by an earlier hideByHeight.
 */
package com.talnerex.licaifan.utils.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class TranslationAnimateHelper implements AnimateHelper{
	private View mTarget;
	private int mState;
	/**
	 * Full measured height used as the end point of the height animations.
	 */
	private int mOriginHeight;

	private TranslationAnimateHelper(View target){
		// -1 means the full height has not been captured yet; hideByHeight records it once.
		mOriginHeight = -1;
		// A new helper reports shown until its first animation starts.
		mState = STATE_SHOW;
		mTarget = target;
	}

	public static TranslationAnimateHelper from(View target){
		return new TranslationAnimateHelper(target);
	}

	@Override
	public int getState() {
		return mState;
	}

	@Override
	public void show() {
		// The measured height is read when the call starts, so the view must already be measured.
		// The slide starts one full height below its place and ends at zero translation.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTarget, "translationY",mTarget.getMeasuredHeight(),0).setDuration(300);
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mState = STATE_SHOW;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mState = STATE_ANIMATING;
			}
		});
		objectAnimator.start();
	}
	public void showByHeight() {
		// The animator is used only for its 0 to 1 value. Each update sets the height to that
		// fraction of the saved height, so 0.5 of 200 gives 100.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTarget,"foo",0f,1f).setDuration(300);
		objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float)animation.getAnimatedValue();
				mTarget.getLayoutParams().height = (int) (mOriginHeight * value);
				// Changing LayoutParams.height alone does not re-measure the view, so
				// requestLayout is needed for each frame to appear.
				mTarget.requestLayout();
			}
		});
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mState = STATE_SHOW;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mState = STATE_ANIMATING;
			}
		});
		objectAnimator.start();
	}
	@Override
	public void hide() {
		// Translation moves only the drawing, so the hidden view keeps its layout space.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTarget, "translationY",0,mTarget.getMeasuredHeight()).setDuration(300);
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mState = STATE_HIDE;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mState = STATE_ANIMATING;
			}
		});
		objectAnimator.start();
	}
	public void hideByHeight() {
		// The height is captured only once. After a hide the measured height would be zero, and
		// capturing it again would leave nothing to restore.
		if(mOriginHeight==-1){
			mOriginHeight=mTarget.getMeasuredHeight();
		}
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTarget,"foo",1f,0f).setDuration(300);
		objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float)animation.getAnimatedValue();
				// The cast truncates, so 200 times 0.333 gives 66.
				mTarget.getLayoutParams().height = (int) (mOriginHeight * value);
				mTarget.requestLayout();
			}
		});
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mState = STATE_HIDE;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mState = STATE_ANIMATING;
			}
		});
		objectAnimator.start();
	}
}
