// Stand-in for ConvenientBanner 2.0.x (CBPageAdapter), written for this project, with only the members the project calls.
package com.bigkoo.convenientbanner.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * Each page gets its own holder from the creator. When looping, the pager sees MULTIPLE_COUNT
 * copies of the data and the page position is taken modulo the data size.
 */
public class CBPageAdapter<T> extends PagerAdapter {
    public static final int MULTIPLE_COUNT = 300;

    private final CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private final List<T> mDatas;
    private boolean mCanLoop;

    public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas, boolean canLoop) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        mCanLoop = canLoop;
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    public boolean isLooping() {
        return mCanLoop && getRealCount() > 1;
    }

    @Override
    public int getCount() {
        return isLooping() ? getRealCount() * MULTIPLE_COUNT : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        Holder<T> holder = mHolderCreator.createHolder();
        View view = holder.createView(container.getContext());
        container.addView(view);
        holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
