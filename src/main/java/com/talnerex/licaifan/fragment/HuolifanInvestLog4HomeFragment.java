/*
 * Lists the investment log of one Huolifan item, named by the "hlf_no" intent extra, in a
 * pull-to-refresh list. Pulling down reloads from the first page, and pulling up asks
 * HuolifanEngine for the page after the last record. Replies arrive in onEventMainThread, which
 * ends the refresh and merges the page into mlist according to REFRESH_TAG. REFRESH_TAG,
 * isDoingRequest and projectlist are shared between the request side and that handler, so each
 * request must set the tag before its reply arrives.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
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
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.adapter.HuolifanInvestLog4HomeAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInvestLogInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.HuolifanEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserHLFInvestLogListEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class HuolifanInvestLog4HomeFragment extends BaseFragment {
	private TitleView title;

	private Resources resources;
	private HuolifanInvestLog4HomeAdapter mAdapter;

	private List<UserHLFInvestLogInfo> mlist;
	private String hlf_no;
	HuolifanEngine engine;

	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;

	private boolean isDoingRequest; // 判断是否处于网络请求状态

	private static final int INIT_LIST = 0;
	private static final int RELOADING_LIST = 1;
	private static final int ADD_LIST = 2;
	/**
	 * Chooses how the next successful reply is applied: INIT_LIST and ADD_LIST append the page,
	 * and RELOADING_LIST replaces the whole list with it.
	 */
	private int REFRESH_TAG = INIT_LIST;

	/**
	 * Holds the last page received, which is used to find the paging cursor for the next pull-up.
	 */
	private List<UserHLFInvestLogInfo> projectlist;
	private int lastListId;
	private String lastId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.huolifan_invest_log_4_home);
	}

	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(HuolifanEngine.class);
		// The host activity's intent must carry extras holding "hlf_no"; if getExtras() returns
		// null, this line throws.
		hlf_no = this.getActivity().getIntent().getExtras().getString("hlf_no");
		mlist = new ArrayList<UserHLFInvestLogInfo>();
	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView
				.findViewById(R.id.huolifan_invest_log_titleview);
		mPullRefreshListView = (PullToRefreshListView) parentView
				.findViewById(R.id.pulltorefresh_huolifan_invest_log_list);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HuolifanInvestLogFragmentScreen");
		MobclickAgent.onResume(getActivity());
		TitleManager.getInstance().setTitleView(title)
				.configLLM(R.drawable.lcf_icon_backicon,
						R.string.backtitle_huolifan,
						R.string.title_huolifan_investlog).pressLeftBack(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanInvestLogFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	public void onEventMainThread(UserHLFInvestLogListEvent event) {
		Log.i("test", "Before ProgressBarView hide");
		isDoingRequest = false;
		Message msg = event.getMsg();
		// The refresh indicator and busy flag are reset for every reply, successful or not, so a
		// failed page never leaves the list stuck refreshing.
		mPullRefreshListView.onRefreshComplete();
		Log.i("test", "After ProgressBarView hide");
		if (msg.isSuccess()) {
			switch (REFRESH_TAG) {
			case INIT_LIST:
				projectlist = event.getList();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			case RELOADING_LIST:
				projectlist = event.getList();
				mlist.clear();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			case ADD_LIST:
				projectlist = event.getList();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else if (event.getMsg().getRspCode() == 104) {
			UserInfoEngineImp mUserInfoEngineImp = new UserInfoEngineImp();
			mUserInfoEngineImp.loginout(getActivity());
			Toas.showShortToast(getActivity(), event.getMsg()
					.getRspString());
			getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class));
		}
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initView() {
		// A list already in BOTH mode is set to pull-from-start only; any other mode becomes BOTH,
		// which enables the pull-up callback below.
		mPullRefreshListView.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 判断是否网络连接
						if (!isDoingRequest) {
							requestData();
						}
						AddListTask();
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 判断是否网络连接
						if (!isDoingRequest) {
							requestData();
						}
						ReloadingListTask();
					}
				});
		// mlist is handed to the adapter, so the event handler edits mlist and then calls
		// notifyDataSetChanged instead of building a new adapter.
		actualListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new HuolifanInvestLog4HomeAdapter(getActivity(), mlist);
		actualListView.setAdapter(mAdapter);
	}

	private void ReloadingListTask() {
		REFRESH_TAG = RELOADING_LIST;
		// 判断是否网络连接
		requestData();
		L.i("test", "hlf_no:"+hlf_no);
		// An empty cursor asks for the first page, and because the tag is RELOADING_LIST the reply
		// clears mlist before adding that page.
		engine.getHuolifanInvestLog(getActivity(), hlf_no, "");
	}

	private void AddListTask() {
		REFRESH_TAG = ADD_LIST;
		try {
			// The paging key comes from the last item of the most recent page, not of mlist. For a
			// 10-item page that is index 9. If no page has loaded, projectlist is null. If the
			// last page was empty, get(-1) throws. Either way the cursor is taken from the last
			// item shown, or empty when nothing is shown.
			lastListId = projectlist.size() - 1;
			lastId = projectlist.get(lastListId).getRecord_id();
		} catch (Exception e) {
			lastId = mlist.isEmpty() ? "" : mlist.get(mlist.size() - 1).getRecord_id();
		}
		// 判断是否网络连接
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
			engine.getHuolifanInvestLog(getActivity(),hlf_no, lastId);
		}
	}

	@Override
	protected void processLogic() {
		REFRESH_TAG = INIT_LIST;
		// No engine call is made here. setRefreshing(true) starts the list's refresh, and data
		// requests are sent only from ReloadingListTask and AddListTask.
		requestData();
		mPullRefreshListView.setRefreshing(true);

	}

	/**
	 * 如果处于网络未连接状态，则结束刷新，否则标记为网络请求状态
	 */
	private void requestData() {
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);

		// isDoingRequest is set to false only by the event handler, so once set it stays set until
		// a reply arrives.
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
		}
	}
}
