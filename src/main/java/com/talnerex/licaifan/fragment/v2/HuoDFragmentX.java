/*
 * Shows a pull-to-refresh list of activity entries (BaoxActiveInfo) wrapped in a card animation
 * adapter; tapping an entry that has a detail URL opens it in the web view screen. initView wires
 * the refresh listener, wraps huoDAdapter and loads with an empty min_id. onRefresh reloads after
 * 500 ms with isRefresh set, so getResult replaces the items instead of appending. The bottom
 * listener turns off further loading, which keeps the list to one page. onResume and onPause
 * report page start and end to the analytics agent.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.webview.WebviewBaseActivity_;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.HuoDAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.v2.WebBundle;
import com.talnerex.licaifan.bean.vo.BaoxActiveInfo;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 活动fragment
 */
@EFragment(R.layout.huod_fragment)
public class HuoDFragmentX extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {

	@ViewById(R.id.swipe_container)
	protected SwipeRefreshLayout swipeLayout;
	@ViewById(R.id.listview)
	protected SwipeListView mListView;
	@Bean
	protected HuoDAdapter huoDAdapter;

	/**
	 * Set by onRefresh and reset in getResult. A refresh that returns no items never reaches
	 * getResult, so it stays true and the old items remain until the next non-empty result.
	 */
	private boolean isRefresh = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@AfterInject
	protected void init() {

	}

	@AfterViews
	protected void initView() {
		// Starts empty before the first load appends to it.
		huoDAdapter.clear();
		swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
		InitView.instance().initListView(mListView, getActivity());
        // The animation wrapper is given the list before it is set as the list's adapter;
        // huoDAdapter still holds the data.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(huoDAdapter);
		animationAdapter.setAbsListView(mListView);
		mListView.setAdapter(animationAdapter);
		// An empty min_id asks for the first page; a refresh also sends "".
		loadData("");

		// Reaching the bottom does not load more; it marks the list as complete and ends the
		// footer and spinner.
		mListView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setHasMore(false);
				swipeLayout.setRefreshing(false);
				mListView.onBottomComplete();
			}
		});
	}

	/**
	 * Without a network, the footer and spinner are cleared and a toast is shown instead of
	 * sending a request.
	 */
	private void loadData(String min_id) {
		if (getMyActivity().hasNetWork()) {
			loadList(min_id);
		} else {
            mListView.onBottomComplete();
			swipeLayout.setRefreshing(false);
			getMyActivity().showShortToast(getString(R.string.not_network));
		}
	}


	@Override
	public void onRefresh() {
		//使用handler处理延迟任务
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The fragment may have been detached during the delay, so the reload is dropped
				// in that case.
				if (getMyActivity() == null) {
					return;
				}
				isRefresh = true;
				loadData("");
			}
		}, 500);
	}

    @ItemClick(R.id.listview)
    protected void onItemClick(BaoxActiveInfo info) {
		// Entries without a detail URL ignore taps.
		if (info != null && !TextUtils.isEmpty(info.getDetail_url())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("web_bundle", new WebBundle("活动", info.getDetail_url(), "返回", false, 0));
			getMyActivity().openActivity(WebviewBaseActivity_.class, bundle, 0);
		}

    }
    
    public void enterDetailActivity(CouponInfo couponInfo){
    }
	
	/**
	 * Errors and failures end the footer and spinner; a successful non-empty result goes through
	 * getResult.
	 */
	void loadList(String min_id){
		new DataEngine().getBaoxActive(getMyActivity(), min_id, new SimpleCallbackAdapter<ListBean<BaoxActiveInfo>>() {
			@Override
			public void onSuccess(ListBean<BaoxActiveInfo> t) {
				super.onSuccess(t);
				List<BaoxActiveInfo> list = t.getData();
				// An empty or null list skips getResult, so the refresh spinner is stopped here.
				if (list != null && list.size() > 0) {
					getResult(list);
				} else {
					swipeLayout.setRefreshing(false);
				}
			}

			@Override
			public void log(String log) {
				super.log(log);
				L.w("test", "json =============> " + log);

			}

			@Override
			public void onError(Context ctx, ErrorBean errorBean) {
				super.onError(ctx, errorBean);
				mListView.onBottomComplete();
				swipeLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Context ctx, Throwable t, int code, String error) {
				super.onFailure(ctx, t, code, error);
				mListView.onBottomComplete();
				swipeLayout.setRefreshing(false);
			}
		});
	}

	
	/**
	 * Clears the old items only when the result follows a refresh, then appends the new items and
	 * ends the spinner and footer.
	 */
	public void getResult(List<BaoxActiveInfo> list) {
		if (isRefresh) {
			isRefresh = false;
			huoDAdapter.clear();
		}
		swipeLayout.setRefreshing(false);
		huoDAdapter.appendList(list, false);
        mListView.onBottomComplete();
	}

	/****************************** begin 统计代码 ********************************/
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd so the analytics agent can pair the
		// two calls.
		MobclickAgent.onPageStart("HuoDFragmentX");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuoDFragmentX");
	}
	/****************************** end 统计代码 ********************************/

}
