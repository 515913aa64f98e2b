/*
 * Gives each list row an entrance animation by wrapping another adapter: the row slides up from
 * 400 pixels below its place and untilts from 15 degrees about the X axis.
 */
package com.talnerex.licaifan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class CardsAnimationAdapter extends AnimationAdapter {

    private final float mTranslationY = 400;
    private final float mRotationX = 15;

    public CardsAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public Animator[] getAnimators(final ViewGroup parent, final View view) {
        // Both animators end at 0, which leaves the row at its normal layout place.
        final Animator rotateAnimator = ObjectAnimator.ofFloat(view, "translationY", mTranslationY, 0);
        final Animator scaleAnimator = ObjectAnimator.ofFloat(view, "rotationX", mRotationX, 0);
        return new Animator[]{rotateAnimator,scaleAnimator};
    }
}
