/*
 * Lists coupons from a single DataEngine.getCoupon request and supports pull-to-refresh and
 * tapping an item to open CouponSingleActivity_. initView wraps CouponAdapter in an animation
 * adapter and starts the first load. loadData sends it on to loadCouponList when a network is
 * available. A non-empty result goes to getResult, which appends it, or replaces the list first
 * when the delayed onRefresh set isRefresh. Every path that ends without data (no network, error,
 * failure) clears isRefresh, so a failed refresh does not make a later load wipe the list.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.CouponSingleActivity_;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.CouponAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.v2_fragment_coupon_used)
public class CouponUsedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bean
    protected CouponAdapter couponAdapter;

    @ViewById(R.id.listview)
    protected SwipeListView mListView;

    protected List<CouponInfo> listsModles;

    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    /**
     * Set only by the onRefresh runnable and cleared by getResult, by the no-network branch and by
     * the error and failure callbacks.
     */
    private boolean isRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        // Created after injection and before @AfterViews, so it is ready for the first getResult.
        listsModles = new ArrayList<CouponInfo>();
    }

    @AfterViews
    protected void initView() {
        couponAdapter.clear();
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        AnimationAdapter adapter = new CardsAnimationAdapter(couponAdapter);
        adapter.setAbsListView(mListView);
        mListView.setAdapter(adapter);
        // The first load starts immediately with isRefresh false, so its result is appended to the
        // empty adapter.
        loadData("");
        // The bottom-of-list event does not request more data; it only switches the footer to
        // no-more and stops all indicators.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setFooterNoMoreText("没有更多的优惠券啦~");
                mListView.setHasMore(false);
                swipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mListView.onBottomComplete();
            }
        });
    }

    private void loadData(String maxId) {
        if (getMyActivity().hasNetWork()) {
            loadCouponList();
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            // Clearing the flag here keeps a refresh attempted offline from causing a later
            // successful load to wipe the list.
            isRefresh = false;
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // Delays the reload by 500 ms; if the fragment has no activity by then, nothing runs,
        // because loadData needs getMyActivity().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getMyActivity() == null) {
                    return;
                }
                // Marks this load as a refresh so that getResult clears the existing rows before
                // appending.
                isRefresh = true;
                loadData("");
            }
        }, 500);
    }

    @ItemClick(R.id.listview)
    protected void onItemClick(final CouponInfo item) {
        if (item!=null){
            enterDetailActivity(item);
        }
    }

    public void enterDetailActivity(CouponInfo info){
        Bundle bundle = new Bundle();
        // Passes the tapped coupon as a Serializable under "coupon_info", the key the detail
        // activity must read.
        bundle.putSerializable("coupon_info",info);
        getMyActivity().openActivity(CouponSingleActivity_.class,bundle,0);
    }

    /**
     * 加载优惠券列表
     */
    void loadCouponList() {
        // Same request as the overdue screen except for the third argument; the UI updates happen
        // inside the callback.
        new DataEngine().getCoupon(getMyActivity(), "", "", "2", "1", new SimpleCallbackAdapter<ListBean<CouponInfo>>() {
            @Override
            public void onSuccess(ListBean<CouponInfo> t) {
                super.onSuccess(t);
                List<CouponInfo> data = t.getData();
                // Null or empty data puts the list into its no-more state instead of calling
                // getResult.
                if (data != null && data.size() > 0) {
                    getResult(data);
                } else {

                    //没有更多模式
                    mListView.setFooterNoMoreText("没有更多的优惠券啦~");
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void log(String o) {
                super.log(o);
                showTestLog(o);
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // Like the no-network branch, a failed request drops the refresh mark so the next
                // success appends.
                isRefresh = false;
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int code, String error) {
                super.onFailure(ctx, t, code, error);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                isRefresh = false;
            }
        });

    }

    public void getResult(List<CouponInfo> data) {
        // Example: 6 coupons are shown and a refresh returns 6; the clear leaves 6 instead of 12,
        // and the flag is consumed so the next load appends.
        if (isRefresh) {
            isRefresh = false;
            couponAdapter.clear();
            listsModles.clear();
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        couponAdapter.appendList(data);
        listsModles.addAll(data);
        mListView.onBottomComplete();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name matches the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("CouponUsedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponUsedFragment");
    }


}
