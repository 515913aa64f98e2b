/*
 * Shows a pull-to-refresh list of record items for one investment, whose id comes from the
 * fragment arguments, and fetches them from the engine with type "3". initConfig must run before
 * initView, since the adapter is built over the mlist it creates; processLogic starts the first
 * load. Each load sets REFRESH_TAG, marks isDoingRequest and calls the engine. The result arrives
 * in onEventMainThread, which clears the flag, stops the indicator and, by the tag, appends to or
 * replaces mlist. Pulling down reloads from the start, and pulling up pages on with a cursor taken
 * from the latest page.
 */
package com.talnerex.licaifan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.HuolifanRecordJXZListAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RecordItem;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserHLFRecordListYWCEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class HuolifanDetailYWCFragment extends BaseFragment {

	/**
	 * Read from the arguments in initConfig and sent with every record list request.
	 */
	private String hlf_invest_id;
	private Resources resources;
	/** 拿到listview */
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private HuolifanRecordJXZListAdapter mAdapter;
	/**
	 * Backing list shared with the adapter: rows change only by mutating this list and then
	 * calling notifyDataSetChanged, so it must not be swapped for a new list object.
	 */
	private List<HLF2RecordItem> mlist;
	/**
	 * Latest page returned by the engine, unlike mlist, which holds every shown row; it stays null
	 * until the first successful response.
	 */
	private List<HLF2RecordItem> projectlist;
	/**
	 * True from when a request is sent until its result event arrives, and the pull handlers send
	 * nothing while it is set; it is only set when the network flag reports a connection.
	 */
	private boolean isDoingRequest;
	/**
	 * Values of REFRESH_TAG: INIT_LIST and ADD_LIST append the arriving page, RELOADING_LIST
	 * replaces the shown rows.
	 */
	private static final int INIT_LIST = 0;
	private static final int RELOADING_LIST = 1;
	private static final int ADD_LIST = 2;
	private static final String TYPE = "3";
	/**
	 * Set before each request and read only when its result arrives, so it must be assigned before
	 * the engine call.
	 */
	private int REFRESH_TAG = INIT_LIST;
	/**
	 * Cursor sent with a pull-up request; an empty string asks from the start.
	 */
	private String lastId;
	private int lastListId;
	HuolifanEngineV2 engine;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.huolifan_detail_ywc);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause so the analytics library can pair
		// the two calls.
		MobclickAgent.onPageStart("HuolifanDetailYWCFragmentScreen"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanDetailYWCFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Clears the flag and stops the indicator whether or not the request succeeded, so a later
	 * pull still works after a failure.
	 */
	public void onEventMainThread(UserHLFRecordListYWCEvent event) {
		Log.i("test", "Before ProgressBarView hide");
		isDoingRequest = false;
		Message msg = event.getMsg();
		mPullRefreshListView.onRefreshComplete();
		Log.i("test", "After ProgressBarView hide");
		if (msg.isSuccess()) {
			// With 10 rows shown and a page of 5 arriving, INIT_LIST and ADD_LIST leave 15 rows,
			// while RELOADING_LIST leaves 5.
			switch (REFRESH_TAG) {
			case INIT_LIST:
				// 如果是初始化的话，就是第一次进入的时候
				projectlist = event.getList();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			case RELOADING_LIST:
				// 重新加载数据
				// 移除所有数据
				projectlist = event.getList();
				mlist.clear();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			case ADD_LIST:
				// 底部加载添加数据数据
				projectlist = event.getList();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			}
		} else {
			// A failure with code 104 logs the user out and shows the server's message; any other
			// failure leaves the list unchanged and shows nothing.
			if (event.getMsg().getRspCode() == 104) {
				new UserInfoEngineImp().loginout(getActivity());
				Toas.showShortToast(getActivity(), event.getMsg().getRspString());
			}
		}
	}

	@Override
	protected void initConfig() {
		engine= BeanFactory.getImpl(HuolifanEngineV2.class);
		hlf_invest_id=getArguments().getString("hlf_invest_id");
		mlist=new ArrayList<HLF2RecordItem>();
	}

	@Override
	protected void findViewById() {
		mPullRefreshListView = (PullToRefreshListView) parentView
				.findViewById(R.id.pulltorefresh_huolifan_detail_ywc);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initView() {
		// Flips the current mode: BOTH becomes PULL_FROM_START, and any other mode becomes BOTH.
		mPullRefreshListView.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 显示更新时间
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull made while a request is outstanding is dropped; requestData sets
						// the flag online, or stops the indicator offline, before the page is
						// asked for.
						if (!isDoingRequest) {
							requestData();
							// 底部加载新数据
							AddListTask();
						}

					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 显示更新时间
						String label = DateUtils.formatDateTime(
								getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (!isDoingRequest) {
							requestData();

							// Do work to refresh the list here.
							ReloadingListTask();
						}

					}
				});

		actualListView = mPullRefreshListView.getRefreshableView();
		// 设置adapter
		mAdapter = new HuolifanRecordJXZListAdapter(getActivity(),
				mlist);
		actualListView.setAdapter(mAdapter);
	}

	/**
	 * Sends an empty cursor, so the first page comes back and replaces every shown row.
	 */
	private void ReloadingListTask() {
		REFRESH_TAG = RELOADING_LIST;
		requestData();
		engine.getHuolifanRecordList(getActivity(), hlf_invest_id, TYPE, "");
	}

	/**
	 * Pages onward: the tag is set first so that the arriving page is appended to mlist.
	 */
	private void AddListTask() {
		// 请求此时机的最新数据，并且添付到底部
		REFRESH_TAG = ADD_LIST;
		try {
			// The cursor is the detail_id of the last item in the latest page. For a page of 10
			// items, that is index 9. If no page has arrived or the page was empty, the lookup
			// throws and the cursor is taken from the last item shown, or empty when nothing is
			// shown.
			lastListId = projectlist.size() - 1;
			lastId = projectlist.get(lastListId).getDetail_id();
			L.i("test", "lastId" + lastId);
		} catch (Exception e) {
			lastId = mlist.isEmpty() ? "" : mlist.get(mlist.size() - 1).getDetail_id();
		}
		// Offline, no request is sent and only the indicator is stopped.
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
			engine.getHuolifanRecordList(getActivity(), hlf_invest_id, TYPE, lastId);
		}
	}

	@Override
	protected void processLogic() {
		// First load on entry: the tag makes the arriving page append to the still empty mlist,
		// and setRefreshing shows the indicator until the result event stops it.
		REFRESH_TAG = INIT_LIST;
		requestData();
		engine.getHuolifanRecordList(getActivity(), hlf_invest_id, TYPE, "");
		mPullRefreshListView.setRefreshing(true);
	}

	/**
	 * Sends nothing itself: offline it stops the pull indicator, online it marks a request as in
	 * progress.
	 */
	private void requestData() {
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
		}
	}
}
