/*
 * Shows a list of coupons fetched in a single DataEngine.getCoupon request, inside a
 * pull-to-refresh layout with an animated card list. Once the views are bound, initView wires the
 * adapter chain and starts the first load. loadData checks for a network before calling
 * loadCouponList. Its callback either hands non-empty data to getResult or switches the list into
 * its no-more state. The isRefresh flag is set only by the delayed onRefresh runnable and tells
 * getResult to replace the shown items instead of appending to them; tapping an item opens
 * CouponSingleActivity_ with that coupon.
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

@EFragment(R.layout.v2_fragment_coupon_overdue)
public class CouponOverdueFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Supplies the rows, but initView wraps it in CardsAnimationAdapter, and that wrapper is what
     * the list view holds; getResult appends to it and clears it.
     */
    @Bean
    protected CouponAdapter couponAdapter;

    @ViewById(R.id.listview)
    protected SwipeListView mListView;

    /**
     * Receives exactly the same items that are appended to couponAdapter and is cleared together
     * with it on a refresh.
     */
    protected List<CouponInfo> listsModles;

    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    /**
     * Only getResult resets this, and only when a non-empty result arrives; so a refresh that ends
     * in an error, an empty result or no network leaves it set for the next successful load.
     */
    private boolean isRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        // @AfterInject runs before @AfterViews, so the list already exists when initView triggers
        // the first getResult.
        listsModles = new ArrayList<CouponInfo>();
    }

    @AfterViews
    protected void initView() {
        // Starts the adapter empty so that the first load's append is the only content.
        couponAdapter.clear();
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        // The wrapper animates rows as they appear while couponAdapter still provides the data;
        // the animation adapter is given its list view before the list view is given the adapter.
        AnimationAdapter adapter = new CardsAnimationAdapter(couponAdapter);
        adapter.setAbsListView(mListView);
        mListView.setAdapter(adapter);
        // The first load runs as soon as the views are bound; isRefresh is false at this point, so
        // getResult appends.
        loadData("");
        // Reaching the bottom never fetches another page; it shows the no-more footer, turns off
        // further loading and stops every indicator.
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
            // Without network the bottom loader and both spinners are stopped. The shown items
            // remain.
            mListView.onBottomComplete();
            swipeLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs 500 ms after the pull gesture; the runnable returns early if the
        // fragment has lost its activity in the meantime, because loadData calls getMyActivity().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getMyActivity() == null) {
                    return;
                }
                // Set before loading so that getResult clears the old coupons instead of adding
                // duplicates after them.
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
        // The detail screen must read the coupon back under the same "coupon_info" key;
        // putSerializable requires CouponInfo to be Serializable.
        bundle.putSerializable("coupon_info",info);
        getMyActivity().openActivity(CouponSingleActivity_.class,bundle,0);
    }

    /**
     * 加载优惠券列表
     */
    void loadCouponList() {
        // The arguments are fixed for this screen and differ from the used-coupon screen only in
        // the third value; every callback branch ends by stopping the spinners.
        new DataEngine().getCoupon(getMyActivity(), "", "", "3", "1", new SimpleCallbackAdapter<ListBean<CouponInfo>>() {
            @Override
            public void onSuccess(ListBean<CouponInfo> t) {
                super.onSuccess(t);
                List<CouponInfo> data = t.getData();
                // A null list and an empty list are both treated as the end of the data rather
                // than as an error.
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
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                // On a server error or a transport failure the indicators stop and the items
                // already shown stay unchanged.
                mListView.onBottomComplete();
                swipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int code, String error) {
                super.onFailure(ctx, t, code, error);
                mListView.onBottomComplete();
                swipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
            }

        });

    }

    public void getResult(List<CouponInfo> data) {
        // Example: the first load appends 5 coupons; a refresh that returns 4 clears both lists
        // first and leaves 4, not 9.
        if (isRefresh) {
            isRefresh = false;
            couponAdapter.clear();
            listsModles.clear();
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        couponAdapter.appendList(data);
        listsModles.addAll(data);
        // Ends the list's bottom-loading state so that the footer stops showing progress.
        mListView.onBottomComplete();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with the onPageEnd in onPause and uses the same page name.
        MobclickAgent.onPageStart("CouponOverdueFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CouponOverdueFragment");
    }


}
