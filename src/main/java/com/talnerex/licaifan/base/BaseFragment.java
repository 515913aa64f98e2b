package com.talnerex.licaifan.base;

import android.os.Handler;
import android.support.v4.app.Fragment;

/**
 * Base of the current fragments. It tells a listener when it is displayed (resumed while
 * visible, or shown again by hide/show) and holds the handler and runnable that subclasses use
 * for delayed refreshes.
 */
public class BaseFragment extends Fragment {

    /**
     * 子类在下拉刷新时延时执行 mRunnable，页面销毁时移除
     */
    protected Handler mHandler;
    protected Runnable mRunnable;

    private OnFragmentStatusChangedListener mOnFragmentStatusChangedListener;

    public void setOnFragmentStatusChangedListener(OnFragmentStatusChangedListener listener) {
        mOnFragmentStatusChangedListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            notifyDisplay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            notifyDisplay();
        }
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroyView();
    }

    private void notifyDisplay() {
        if (mOnFragmentStatusChangedListener != null) {
            mOnFragmentStatusChangedListener.onDisplay(this);
        }
    }

    public interface OnFragmentStatusChangedListener {
        /**
         * 页面显示时回调，如返回键弹回上一步后
         */
        void onDisplay(BaseFragment fragment);
    }
}
