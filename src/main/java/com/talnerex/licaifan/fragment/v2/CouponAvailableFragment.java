/*
 * Shows the user's coupons in an animated list that supports pull to refresh. initView wires the
 * refresh listener and list, wraps the coupon adapter in a card animation adapter, and starts the
 * first load. loadData checks the network before loadCouponList requests coupons, and results pass
 * through getResult. The isRefresh flag, set by a pull, makes the next successful response replace
 * the list instead of extending it. The bottom listener loads no further page, and tapping a
 * coupon opens its detail screen.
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

@EFragment(R.layout.v2_fragment_coupon_available)
public class CouponAvailableFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	@ViewById(R.id.listview)
	protected SwipeListView mListView;
	@ViewById(R.id.progressBar)
	protected ProgressBar mProgressBar;
	@Bean
	protected CouponAdapter couponAdapter;
	@ViewById(R.id.swipe_container)
	protected SwipeRefreshLayout	swipeLayout;
	/**
	 * Mirrors the adapter's contents; it is cleared and appended at the same points as
	 * couponAdapter.
	 */
	protected List<CouponInfo> listsModles;
	/**
	 * True from a pull to refresh until the next successful response, which clears old items
	 * before showing new ones. Errors and failures leave it set, so a later success still replaces
	 * the list.
	 */
	private boolean isRefresh= false;

	public CouponAvailableFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@AfterInject
	protected	void	init()	{
		listsModles = new ArrayList<CouponInfo>();
	}
	
	@AfterViews
	protected void initView() {
		// Starts from an empty adapter each time the views are built.
		couponAdapter.clear();
		swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
		InitView.instance().initListView(mListView,getActivity());
		AnimationAdapter animationAdapter = new CardsAnimationAdapter(couponAdapter);
		animationAdapter.setAbsListView(mListView);
		mListView.setAdapter(animationAdapter);
		loadData();
		// Reaching the bottom requests nothing more. It shows the no-more footer, disables further
		// loading and stops all indicators.
		mListView.setOnBottomListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListView.setFooterNoMoreText("没有更多的优惠券啦~");
				//阻止继续加载更多数据
				mListView.setHasMore(false);
				swipeLayout.setRefreshing(false);
				mProgressBar.setVisibility(View.GONE);
				mListView.onBottomComplete();
			}
		});
	}
	
	private void loadData(){
		// Without a network, the bottom loader and both spinners are stopped.
		if (getMyActivity().hasNetWork()) {
			loadCouponList();
		} else {
			mListView.onBottomComplete();
			mProgressBar.setVisibility(View.GONE);
			swipeLayout.setRefreshing(false);
			getMyActivity().showShortToast(getString(R.string.not_network));
		}
	}
	
	@Override
	public void onRefresh() {
		// The load runs 500 ms after the pull. It is skipped if the fragment has lost its activity
		// by then.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getMyActivity() == null) {
					return;
				}
				isRefresh = true;
				loadData();
			}
		}, 500);
	}


	@ItemClick(R.id.listview)
	protected void onItemClick(CouponInfo couponInfo) {
		// Null items are ignored.
		if (couponInfo != null) {
			enterDetailActivity(couponInfo);
		}
	}

	public void enterDetailActivity(CouponInfo info) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("coupon_info", info);
		getMyActivity().openActivity(CouponSingleActivity_.class, bundle, 0);
	}

	void loadCouponList(){
		// The same fixed arguments are sent on every call, so the first load and each refresh
		// request the same data.
		new DataEngine().getCoupon(getMyActivity(), "", "", "1", "1", new SimpleCallbackAdapter<ListBean<CouponInfo>>() {

			@Override
			public void onSuccess(ListBean<CouponInfo> bean) {
				super.onSuccess(bean);
				List<CouponInfo> list = bean.getData();
				// On a null or empty result the current items stay, unless it answers a refresh.
				if (list != null && list.size() > 0) {
					getResult(list);
				} else {
					if (isRefresh) {
						isRefresh = false;
						couponAdapter.clear();
						listsModles.clear();
					}
					mListView.setFooterNoMoreText("没有更多的优惠券啦~");
					mListView.setHasMore(false);
					swipeLayout.setRefreshing(false);
					mProgressBar.setVisibility(View.GONE);
					mListView.onBottomComplete();
				}
			}
			
			@Override
			public void log(String log) {
				super.log(log);
				showTestLog(log);
			}

			@Override
			public void onError(Context ctx, ErrorBean errorBean) {
				super.onError(ctx, errorBean);
				mListView.onBottomComplete();
				mProgressBar.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Context ctx, Throwable t, int code, String error) {
				super.onFailure(ctx, t, code, error);
				mListView.onBottomComplete();
				mProgressBar.setVisibility(View.GONE);
				swipeLayout.setRefreshing(false);
			}

		});
	}

	/**
	 * On a refresh the old items are dropped first, otherwise new ones are appended. With 3 shown
	 * and 4 returned, a refresh shows 4 and a plain load shows 7.
	 */
	public void getResult(List<CouponInfo> list) {
		if (isRefresh) {
			isRefresh = false;
			couponAdapter.clear();
			listsModles.clear();
		}
		mProgressBar.setVisibility(View.GONE);
		swipeLayout.setRefreshing(false);
		couponAdapter.appendList(list);
		listsModles.addAll(list);
		mListView.onBottomComplete();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing starts here and is ended in onPause.
		MobclickAgent.onPageStart("CouponAvailableFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CouponAvailableFragment");
	}

}
