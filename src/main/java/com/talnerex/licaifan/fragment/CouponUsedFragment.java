/*
 * Shows the user's used coupons from a single request, with no paging. onCreateView runs bindView,
 * bindListener, initView and initData in that order, and initData sends the first request.
 * loadData checks the network, then loadCouponList fetches the list, and a non-empty result goes
 * to getResult, which appends the rows and turns paging off. A pull-to-refresh reruns the same
 * request after a 500 ms delay with mIsRefresh set, so getResult replaces the old rows instead of
 * adding to them. Tapping a row opens CouponDetailActivity for that coupon.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.CouponDetailActivity;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.CouponAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * desc: 已使用优惠券列表fragment
 */
public class CouponUsedFragment extends UmengAnalysisFragment {

    protected SwipeRefreshLayout mSwipeLayout;
    protected SwipeListView mListView;
    protected MaterialProgressBar mProgressBar;
    /**
     * Set by the refresh runnable and cleared by getResult, which clears the old rows before
     * appending the new ones.
     */
    private boolean mIsRefresh = false;
    protected CouponAdapter mCouponAdapter;
    /**
     * Holds the same rows as mCouponAdapter, cleared and filled together with it; its size picks
     * which footer text is shown.
     */
    protected List<CouponInfo> mListsModels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_used, container, false);
        initFragment(view);
        return view;
    }

    /**
     * Views must be bound before listeners and setup use them, and initData runs last because it
     * creates the adapter and mListsModels before loading.
     */
    private void initFragment(View view) {
        bindView(view);
        bindListener();
        initView();
        initData();
    }

    private void bindView(View view) {
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) view.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) view.findViewById(R.id.progressBar);
    }

    private void bindListener() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler and runnable are created on the first pull and reused on later
                // pulls.
                if (mHandler == null) {
                    mHandler = new Handler();
                }

                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mIsRefresh = true;
                            loadData();
                        }
                    };
                }
                // The reload starts 500 ms after the gesture; the spinner stays until a callback
                // or the offline branch calls setRefreshing(false).
                mHandler.postDelayed(mRunnable, 500);
            }
        });
        // There are no further pages, so reaching the bottom sends no request; it only ends the
        // footer loading state and hides the indicators.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.setHasMore(false);
                mSwipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mListView.onBottomComplete();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the coupon up in mCouponAdapter by the row id cast to int; a null item
                // opens nothing.
                CouponInfo couponInfo = (CouponInfo) mCouponAdapter.getItem((int) id);
                if (couponInfo != null) {
                    enterDetailActivity(couponInfo);
                }
            }
        });
    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(mSwipeLayout);
        InitView.instance().initListView(mListView, getActivity());
    }

    private void initData() {
        mCouponAdapter = new CouponAdapter(getActivity());
        // The coupon adapter is wrapped for the card animation, and the wrapper gets the list view
        // before it becomes the list's adapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mCouponAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        mListsModels = new ArrayList<>();

        loadData();
    }

    private void loadData() {

        // When offline, no request is made; the footer, progress bar and spinner are reset and a
        // toast is shown.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadCouponList();
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            mSwipeLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }

    }

    public void enterDetailActivity(CouponInfo couponInfo) {
        Bundle bundle = new Bundle();
        // Passing the coupon through putSerializable requires CouponInfo to be Serializable.
        bundle.putSerializable("coupon_info", couponInfo);
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 加载已使用优惠券列表
     */
    void loadCouponList() {
        // Every call sends the same fixed arguments and no page number, so a refresh fetches the
        // same full list again.
        ApiEngine.getInstance().getCoupon(getActivity(), "", "", "2", "1", new ApiCallback<ListResultResponse<CouponInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<CouponInfo> couponInfoListResultResponse) {
                super.onSuccess(couponInfoListResultResponse);
                List<CouponInfo> list = couponInfoListResultResponse.getData();
                // A null or empty list keeps the rows already shown; with none shown, the top
                // divider is removed and the empty-list footer text is used.
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    if (mListsModels.size() > 0) {
                        mListView.setFooterNoMoreText("\u6ca1\u6709\u66f4\u591a\u5df2\u4f7f\u7528\u7684\u4f18\u60e0\u5238\u5566~");
                    } else {
                        mListView.removeTopDivider();
                        mListView.setFooterNoMoreText("\u6ca1\u6709\u5df2\u4f7f\u7528\u4f18\u60e0\u5238\u7684\u8bb0\u5f55");
                    }
                    mListView.setHasMore(false);
                    mSwipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Errors and failures only reset the indicators; the rows and mIsRefresh are left
                // as they were.
                super.onError(errorResponse);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Example: after a refresh with 3 old rows and 5 returned, both lists are cleared and 5 rows
     * appended, so mListsModels.size() is 5 and the footer gets the text used when rows exist.
     */
    public void getResult(List<CouponInfo> list) {
        if (mIsRefresh) {
            mIsRefresh = false;
            mCouponAdapter.clear();
            mListsModels.clear();
        }
        mCouponAdapter.appendList(list);
        mProgressBar.setVisibility(View.GONE);
        mSwipeLayout.setRefreshing(false);
        mListsModels.addAll(list);

        if (mListsModels.size() > 0) {
            mListView.setFooterNoMoreText("\u6ca1\u6709\u66f4\u591a\u5df2\u4f7f\u7528\u7684\u4f18\u60e0\u5238\u5566~");
        } else {
            mListView.setFooterNoMoreText("\u6ca1\u6709\u5df2\u4f7f\u7528\u4f18\u60e0\u5238\u7684\u8bb0\u5f55");
        }
        // Each success ends paging, since the one request returns the whole list.
        mListView.setHasMore(false);
        mListView.onBottomComplete();

    }

    @Override
    protected String getPageName() {
        return "CouponUsedFragment";
    }
}
