package com.talnerex.licaifan.adapter.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The v2 lists' card entrance, on the ListViewAnimations 2.x AnimationAdapter (the current
 * generation's adapter.CardsAnimationAdapter is the same animation on the 3.x type, which the v2
 * callers' 2.x AnimationAdapter variables cannot hold).
 */
public class CardsAnimationAdapter extends AnimationAdapter {

	private final float mTranslationY = 400;
	private final float mRotationX = 15;

	public CardsAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(final ViewGroup parent, final View view) {
		// Each row starts 400 px below its place, tilted 15 degrees about the X axis, and comes
		// to rest.
		final Animator translationAnimator = ObjectAnimator.ofFloat(view, "translationY", mTranslationY, 0);
		final Animator rotationAnimator = ObjectAnimator.ofFloat(view, "rotationX", mRotationX, 0);
		return new Animator[]{translationAnimator, rotationAnimator};
	}
}
