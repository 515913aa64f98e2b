/*
 * Shows one page of overdue coupons in a swipe-refreshable, card-animated list, with the same flow
 * as the available-coupon list except for one request argument. onCreateView runs bindView,
 * bindListener, initView and initData in order, and initData creates the adapter and starts the
 * first load. A pull to refresh posts a delayed reload that sets mIsRefresh, so the next response
 * holding rows replaces the rows instead of appending. Each outcome stops the progress bar, the
 * refresh spinner and the list's bottom loading. Tapping a row opens CouponDetailActivity with
 * that coupon.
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
 * Fragment for overdue coupons.
 *
 */
public class CouponOverdueFragment extends UmengAnalysisFragment {

    protected SwipeListView mListView;
    protected CouponAdapter mCouponAdapter;
    protected MaterialProgressBar mProgressBar;
    /**
     * Mirrors the rows appended to mCouponAdapter and decides which footer text is shown.
     */
    protected List<CouponInfo> mListsModels;
    protected SwipeRefreshLayout mSwipeLayout;

    /**
     * Set by the pull-to-refresh runnable; only getResult reads and resets it, so it stays set
     * until a response with rows arrives.
     */
    private boolean mIsRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_overdue, container, false);
        // The views must be bound before the listeners, list setup and first load use them.
        initFragment(v);
        return v;
    }

    private void initFragment(View v) {
        bindView(v);
        bindListener();
        initView();
        initData();
    }

    /**
     * bind views.
     *
     * @param v
     */
    private void bindView(View v) {
        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) v.findViewById(R.id.progressBar);
    }

    /**
     * bind listener.
     */
    private void bindListener() {
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mHandler and mRunnable are inherited fields; they are created on the first pull
                // and reused, so every pull posts the same runnable with a 500 ms delay.
                if (mHandler == null)
                    mHandler = new Handler();
                if (mRunnable == null)
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mIsRefresh = true;
                            loadData();
                        }
                    };
                mHandler.postDelayed(mRunnable, 500L);
            }
        });
        // Reaching the bottom does not fetch more; it marks the list as finished and stops every
        // loading indicator, so the list shows a single page.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setHasMore(false);
                mSwipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mListView.onBottomComplete();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the coupon up by the row id cast to int, not by position; a null item
                // opens nothing.
                CouponInfo model = (CouponInfo) mCouponAdapter.getItem((int) id);
                if (model != null) {
                    enterDetailActivity(model);
                }
            }
        });
    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(mSwipeLayout);
        // Configures the list before initData attaches the adapter to it.
        InitView.instance().initListView(mListView, getActivity());
    }

    private void initData() {
        mCouponAdapter = new CouponAdapter(getActivity());
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mCouponAdapter);
        // The animation adapter gets its list view before being attached.
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // Created before loadData so that the callbacks can read and append to it.
        mListsModels = new ArrayList<>();
        loadData();
    }

    private void loadData() {
        // With no network, the loading indicators are stopped and a toast is shown, and mIsRefresh
        // keeps its value for the next load.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadCouponList();
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            mSwipeLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    public void enterDetailActivity(CouponInfo model) {
        Bundle bundle = new Bundle();
        // The coupon travels as a Serializable extra under the "coupon_info" key, the same key the
        // available-coupon list uses.
        bundle.putSerializable("coupon_info", model);
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    void loadCouponList() {
        // Same request as the available-coupon list except for the fourth argument. A failure
        // ends the loading state after ApiCallback's own handling.
        ApiEngine.getInstance().getCoupon(getActivity(), "", "", "3", "1", new ApiCallback<ListResultResponse<CouponInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<CouponInfo> couponInfoListResultResponse) {
                // Runs ApiCallback's own success handling before the list is touched.
                super.onSuccess(couponInfoListResultResponse);
                List<CouponInfo> list = couponInfoListResultResponse.getData();
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    // This branch leaves mIsRefresh and the existing rows as they are, so a
                    // refresh that returns nothing keeps the rows already shown and chooses the
                    // footer from their count.
                    if (mListsModels.size() > 0) {
                        mListView.setFooterNoMoreText("没有更多已过期的优惠券啦~");
                    } else {
                        // With no rows at all, the top divider is removed and the empty-list text
                        // is shown.
                        mListView.removeTopDivider();
                        mListView.setFooterNoMoreText("没有已过期优惠券的记录");
                    }
                    // Every branch of the response ends with no more pages and all indicators
                    // stopped.
                    mListView.setHasMore(false);
                    mSwipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                // Error and failure keep the current rows and only end the loading state.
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
     * On a refresh, the adapter and mListsModels are cleared before the new rows are appended;
     * with 4 rows shown, a refresh returning 2 leaves 2 rows, while a plain load returning 2
     * leaves 6.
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
        // mListsModels is kept in step with the adapter so that its size matches the rows shown.
        mListsModels.addAll(list);
        if (mListsModels.size() > 0) {
            mListView.setFooterNoMoreText("没有更多已过期的优惠券啦~");
        } else {
            mListView.setFooterNoMoreText("没有已过期优惠券的记录");
        }
        mListView.setHasMore(false);
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        // A fixed page name that this fragment returns to its base class.
        return "CouponOverdueFragment";
    }
}
