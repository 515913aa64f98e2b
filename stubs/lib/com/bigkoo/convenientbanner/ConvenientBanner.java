// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), written for this project, with only the members the project calls.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by holders, with optional dot indicators at the bottom centre and
 * auto-turning. Looping is on by default. Touching the banner pauses auto-turning until the
 * finger is lifted.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private List<T> mDatas;
    private int[] mPageIndicatorId;
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    private CBPageAdapter<T> mPageAdapter;
    private CBLoopViewPager mViewPager;
    private LinearLayout mLoPageTurningPoint;
    private long mAutoTurningTime;
    private boolean mTurning;
    private boolean mCanTurn = false;
    private boolean mCanLoop = true;

    private final Runnable mAdSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mPageAdapter != null && mPageAdapter.getCount() > 0) {
                int page = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(page < mPageAdapter.getCount() ? page : 0);
                postDelayed(mAdSwitchTask, mAutoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new CBLoopViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoPageTurningPoint = new LinearLayout(context);
        mLoPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        mLoPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        pointParams.setMargins(margin, margin, margin, margin);
        addView(mLoPageTurningPoint, pointParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePointViews();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mPageAdapter = new CBPageAdapter<>(holderCreator, datas, mCanLoop);
        mViewPager.setAdapter(mPageAdapter);
        if (mPageIndicatorId != null) {
            setPageIndicator(mPageIndicatorId);
        }
        return this;
    }

    /**
     * One dot per page: page_indicatorId[0] for the other pages, [1] for the current one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
        mPageIndicatorId = page_indicatorId;
        mLoPageTurningPoint.removeAllViews();
        mPointViews.clear();
        if (mDatas == null) {
            return this;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(5, 0, 5, 0);
            mPointViews.add(pointView);
            mLoPageTurningPoint.addView(pointView);
        }
        updatePointViews();
        return this;
    }

    private void updatePointViews() {
        if (mPageIndicatorId == null || mPageAdapter == null) {
            return;
        }
        int current = mPageAdapter.toRealPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(mPageIndicatorId[i == current ? 1 : 0]);
        }
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        if (mTurning) {
            stopTurning();
        }
        mCanTurn = true;
        mAutoTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mAdSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mAdSwitchTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    /**
     * Rebuilds the pages so the change applies to the data already set.
     */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        if (mHolderCreator != null) {
            setPages(mHolderCreator, mDatas);
        }
    }

    public CBLoopViewPager getViewPager() {
        return mViewPager;
    }

    /** The page-turn effects of the older API; the default is the plain slide. */
    public enum Transformer {
        DefaultTransformer
    }

    public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
        // The transformer argument is ignored and no transformer is set, so every page turn is the
        // plain slide, unlike the library, which applies the chosen effect.
        mViewPager.setPageTransformer(false, null);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (mCanTurn) {
                startTurning(mAutoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (mCanTurn) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
