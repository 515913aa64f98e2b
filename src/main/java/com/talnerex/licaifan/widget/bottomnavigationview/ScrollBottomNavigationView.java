/*
 * A BottomNavigationView that slides down out of view and back by animating translationY over 300
 * ms. While a bound Snackbar is shown or queued, the snackbar's bottom margin is animated in step
 * so it rides on top of the bar. hide and show are guarded by mIsInAnimation and mIsHidden, which
 * only the animator listeners update. The animators are built lazily on first use and reused
 * afterwards.
 */
package com.talnerex.licaifan.widget.bottomnavigationview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import com.talnerex.licaifan.utils.Saber;

/**
 * <p>
 * 支持滚动的BottomNavigationView
 * 该class内拆分了show()和hide()
 * 该类解决了与snackbar的位移动画配合，支持snackbar出现时该view做类似于面板的向下收起动画
 *
 *
 * <p>
 * 仅支持在coordinate Layout上使用
 */
public class ScrollBottomNavigationView extends BottomNavigationView {

    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private ObjectAnimator mHideAnimatorWithSnackBar;
    private ObjectAnimator mShowAnimatorWithSnackBar;
    /**
     * Set only through bindSnackBar. It may stay null, in which case the snackbar steps are
     * skipped.
     */
    private Snackbar mSnackBar;

    private boolean mIsHidden = false;
    /**
     * Hide or show在脏状态，不允许再次触发
     */
    private boolean mIsInAnimation = false;

    /**
     * Fallback bar height in pixels, used until the view has been measured.
     */
    private int mPxHeight; //  56dp

    public ScrollBottomNavigationView(Context context) {
        super(context);
        init();
    }

    public ScrollBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mIsHidden = false;
        mPxHeight = Saber.dip2px(getContext(), 56);
    }

    /**
     * snackbar本身存在动画效果，需要设定hook给snackbar动画效果中才有效果
     * TODO 这样把做y方向动画的snackbar限定死了，暂时非常不优雅
     *
     * @param snackbar 与hook目标相关联的snack bar
     */
    public void bindSnackBar(Snackbar snackbar) {
        mSnackBar = snackbar;
    }

    public void hide() {
        // Ignored while an animation is running or when the bar is already hidden. mIsHidden only
        // flips when the hide animation ends.
        if (mIsInAnimation || mIsHidden) {
            return;
        }
        // 先处理snackbar动画
        if (mSnackBar != null && mSnackBar.isShownOrQueued()) {
            if (mHideAnimatorWithSnackBar == null) {
                final View view = mSnackBar.getView();
                // The update listener below does the work, reading each animated value from 1 down
                // to 0 and scaling the bar height by it.
                mHideAnimatorWithSnackBar = ObjectAnimator.ofFloat(view,
                        "foo", 1, 0).setDuration(300);
                mHideAnimatorWithSnackBar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Only CoordinatorLayout params get a margin change. With any other
                        // parent, the bar still slides but the snackbar is left alone.
                        if (mSnackBar.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                            final float value = (float) animation.getAnimatedValue();
                            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                                    mSnackBar.getView().getLayoutParams();
                            // Example: a measured height of 168 px at value 0.5 gives a 84 px
                            // margin.
                            lp.bottomMargin = (int) (deriveHeight() * value);
                            mSnackBar.getView().requestLayout();
                        }
                    }
                });
            }
            mHideAnimatorWithSnackBar.start();
        }

        // 隐藏bottom navigation view
        if (mHideAnimator == null) {
            mHideAnimator = deriveHideAnimator();
        }
        mHideAnimator.start();
    }

    public void show() {
        // Runs only when the bar is fully hidden and idle.
        if (mIsInAnimation || !mIsHidden) {
            return;
        }
        // hook snackbar动画
        if (mSnackBar != null && mSnackBar.isShownOrQueued()) {
            if (mShowAnimatorWithSnackBar == null) {
                final View view = mSnackBar.getView();
                mShowAnimatorWithSnackBar = ObjectAnimator.ofFloat(view, "foo", 0, 1)
                        .setDuration(300);
                mShowAnimatorWithSnackBar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mSnackBar.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                            final float value = (float) animation.getAnimatedValue();
                            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                                    mSnackBar.getView().getLayoutParams();
                            // The margin grows from 0 back up to the bar height, e.g. 0 to 168 px.
                            lp.bottomMargin = (int) (deriveHeight() * value);
                            mSnackBar.getView().requestLayout();
                        }
                    }
                });
            }
            mShowAnimatorWithSnackBar.start();
        }

        // 显示BNV
        if (mShowAnimator == null) {
            mShowAnimator = deriveShowAnimator();
        }
        mShowAnimator.start();
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    /**
     * The measured height is 0 before the first layout pass, so the 56dp fallback is used.
     */
    private int deriveHeight() { // 未测量时使用默认高度
        int height = getMeasuredHeight();
        if (height == 0) {
            height = mPxHeight;
        }
        return height;
    }

    private ObjectAnimator deriveShowAnimator() {
        // Slides from one bar height below the resting position back to 0. The end listener clears
        // both flags so hide can run again.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                this, "translationY", deriveHeight(), 0f)
                .setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsInAnimation = false;
                mIsHidden = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIsInAnimation = true;
            }
        });
        return objectAnimator;
    }

    private ObjectAnimator deriveHideAnimator() {
        // Slides from 0 down to one bar height. The start listener blocks re-entry, and the end
        // listener marks the bar hidden.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                this, "translationY", 0f, deriveHeight())
                .setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsInAnimation = false;
                mIsHidden = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIsInAnimation = true;
            }
        });
        return objectAnimator;
    }

    public boolean isSnackBarShown() {
        // Requires a bound snackbar that is both visible and shown or queued.
        return mSnackBar != null && mSnackBar.isShown() && mSnackBar.isShownOrQueued();
    }
}
