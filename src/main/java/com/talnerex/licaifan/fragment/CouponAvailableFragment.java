/*
 * Shows one page of coupons fetched with ApiEngine.getCoupon in a swipe-refreshable, card-animated
 * list. onCreateView inflates the layout and runs bindView, bindListener and initData in that
 * order, and initData starts the first load. A pull to refresh posts a delayed reload that sets
 * isRefresh, so the next response replaces the rows instead of appending to them. Each outcome (no
 * network, rows, no rows, error, failure) ends the progress bar, the refresh spinner and the
 * list's bottom loading. Tapping a row opens CouponDetailActivity, and the image button opens
 * CouponExchangeActivity.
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
import android.widget.ImageView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.CouponDetailActivity;
import com.talnerex.licaifan.activity.CouponExchangeActivity;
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
 * Fragment for available coupons.
 */
public class CouponAvailableFragment extends UmengAnalysisFragment {

    private SwipeListView mListView;
    private CouponAdapter couponAdapter;
    private MaterialProgressBar mProgressBar;
    /**
     * Mirrors the rows appended to couponAdapter and is used only to choose the footer text.
     */
    private List<CouponInfo> modelList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mIvExchangeCoupon;

    /**
     * Set only by the pull-to-refresh runnable; the next response that reaches a clearing branch
     * empties the adapter and modelList and resets it, so loads after that append.
     */
    private boolean isRefresh = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_available, container, false);
        // bindView must come first because the listeners and initData use the views it looks up.
        initFragment(v);
        return v;
    }

    private void initFragment(View v) {
        bindView(v);
        bindListener();
        initData();
    }

    /**
     * bind views.
     *
     * @param v
     */
    private void bindView(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) v.findViewById(R.id.progressBar);
        mIvExchangeCoupon = (ImageView) v.findViewById(R.id.add_coupon_iv);
    }

    /**
     * bind listener.
     */
    private void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mHandler and mRunnable are inherited fields; they are created on the first pull
                // and reused, so each later pull posts the same runnable after 500 ms.
                if (mHandler == null)
                    mHandler = new Handler();
                if (mRunnable == null)
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = true;
                            loadData();
                        }
                    };
                mHandler.postDelayed(mRunnable, 500L);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the coupon up by the row id cast to int rather than by position, and a
                // null item is ignored.
                CouponInfo model = (CouponInfo) couponAdapter.getItem((int) id);
                if (model != null) {
                    enterDetailActivity(model);
                }
            }
        });
        mIvExchangeCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeCoupon();
            }
        });
    }

    /**
     * initial data.
     */
    private void initData() {
        // The refresh layout and list are configured before the adapter is attached.
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());
        modelList = new ArrayList<>();
        couponAdapter = new CouponAdapter(getActivity());
        // Use animationAdapter to add ListView animation
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(couponAdapter);
        // Gives the animation adapter its list view before it is set as the list's adapter.
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // The first load runs with isRefresh false, so its rows are appended to the empty adapter.
        loadData();

        // Reaching the bottom does not request another page; it marks the list as having no more
        // and stops every loading indicator.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setHasMore(false);
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mListView.onBottomComplete();
            }
        });
    }

    /**
     * With no network, all three loading indicators are stopped and a toast is shown; isRefresh is
     * left set, so the next successful response still clears the old rows.
     */
    private void loadData() {
        if (NetWorkUtils.isNetworkAvailable()) {
            loadCouponList();
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    public void enterDetailActivity(CouponInfo model) {
        Bundle bundle = new Bundle();
        // The coupon is passed as a Serializable extra under the "coupon_info" key.
        bundle.putSerializable("coupon_info", model);
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    void loadCouponList() {
        // An error or network failure goes to ApiCallback, then ends the loading state.
        ApiEngine.getInstance().getCoupon(getActivity(), "", "", "1", "1",  new ApiCallback<ListResultResponse<CouponInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<CouponInfo> couponInfoListResultResponse) {
                // Lets ApiCallback do its own success handling before the list is updated.
                super.onSuccess(couponInfoListResultResponse);
                List<CouponInfo> list = couponInfoListResultResponse.getData();
                // A null or empty data list takes the else branch instead of getResult.
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    // A refresh that returns nothing empties the list, so the empty-state footer
                    // below is chosen.
                    if (isRefresh) {
                        isRefresh = false;
                        couponAdapter.clear();
                        modelList.clear();
                    }
                    // If rows remain, the footer gets one text; if none remain, the top divider is
                    // removed and the empty-list text is used.
                    if (modelList.size() > 0) {
                        mListView.setFooterNoMoreText("没有更多可使用的优惠券啦~");
                    } else {
                        mListView.removeTopDivider();
                        mListView.setFooterNoMoreText("没有可使用的优惠券记录");
                    }
                    // Like every other outcome, this ends with no more pages and all indicators
                    // stopped.
                    mListView.setHasMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                // Error and failure leave isRefresh and the existing rows unchanged and only end
                // the loading state.
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });

    }

    /**
     * On a refresh, old rows are cleared before the new ones are appended; with 5 rows shown, a
     * refresh returning 3 leaves 3 rows, while a plain load returning 3 leaves 8.
     */
    public void getResult(List<CouponInfo> list) {
        if (isRefresh) {
            isRefresh = false;
            couponAdapter.clear();
            modelList.clear();
        }
        couponAdapter.appendList(list);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // modelList is appended in step with the adapter so that its size matches the rows shown.
        modelList.addAll(list);
        if (modelList.size() > 0) {
            mListView.setFooterNoMoreText("没有更多可使用的优惠券啦~");
        } else {
            mListView.setFooterNoMoreText("没有可使用的优惠券记录");
        }
        mListView.setHasMore(false);
        mListView.onBottomComplete();
    }

    private void exchangeCoupon() {
        Intent intent = new Intent(getActivity(), CouponExchangeActivity.class);
        // Starts the exchange screen from the host activity rather than from the fragment.
        getActivity().startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // A fixed page name that this fragment returns to its base class.
        return "CouponAvailableFragment";
    }
}
