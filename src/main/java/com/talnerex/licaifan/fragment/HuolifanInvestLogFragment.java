/*
 * Lists the investment records of one Huolifan investment, named by the "hlf_invest_id" intent
 * extra, using HuolifanEngineV2. processLogic asks for the first page with an empty cursor, and
 * each pull-down asks again to reload. Replies arrive in
 * onEventMainThread(HLF2InvestRecordListEvent), which ends the refresh and applies the page to
 * mlist as REFRESH_TAG says. The adapter built in initView shows mlist, so the handler edits that
 * list and notifies the adapter rather than replacing it.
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
import com.talnerex.licaifan.adapter.HuolifanInvestLogAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2InvestRecordItem;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.HLF2InvestRecordListEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class HuolifanInvestLogFragment extends BaseFragment {
	private TitleView title;

	private Resources resources;
	private HuolifanInvestLogAdapter mAdapter;

	private List<HLF2InvestRecordItem> mlist;
	private String hlf_invest_id;
	HuolifanEngineV2 engine;

	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;

	private boolean isDoingRequest; // 判断是否处于网络请求状态

	private static final int INIT_LIST = 0;
	private static final int RELOADING_LIST = 1;
	private static final int ADD_LIST = 2;
	/**
	 * The event handler reads this to decide whether a page is appended (INIT_LIST, ADD_LIST) or
	 * replaces the list (RELOADING_LIST). Each request path sets it before calling the engine.
	 */
	private int REFRESH_TAG = INIT_LIST;

	private List<HLF2InvestRecordItem> projectlist;
	private int lastListId;
	private String lastId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.huolifan_invest_log);
	}

	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(HuolifanEngineV2.class);
		// This throws if the host intent has no extras; a missing key leaves hlf_invest_id null.
		hlf_invest_id = this.getActivity().getIntent().getExtras().getString("hlf_invest_id");
		mlist = new ArrayList<HLF2InvestRecordItem>();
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
						R.string.backtitle_huolifan_detail,
						R.string.title_huolifan_investlog).pressLeftBack(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanInvestLogFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	public void onEventMainThread(HLF2InvestRecordListEvent event) {
		Log.i("test", "Before ProgressBarView hide");
		// The busy flag and the refresh indicator are reset before the result is checked, so every
		// reply ends the pull-down.
		isDoingRequest = false;
		Message msg = event.getMsg();
		mPullRefreshListView.onRefreshComplete();
		Log.i("test", "After ProgressBarView hide");
		if (msg.isSuccess()) {
			switch (REFRESH_TAG) {
			case INIT_LIST:
				projectlist = event.getInfos();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			case RELOADING_LIST:
				projectlist = event.getInfos();
				mlist.clear();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;
			case ADD_LIST:
				projectlist = event.getInfos();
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
		// In this library PULL_DOWN_TO_REFRESH is the older name for PULL_FROM_START, so either
		// branch leaves the list refreshing only from the top.
		mPullRefreshListView.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH ? PullToRefreshBase.Mode.PULL_FROM_START
				: PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		
		mPullRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
		actualListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new HuolifanInvestLogAdapter(getActivity(), mlist);
		actualListView.setAdapter(mAdapter);
	}

	private void ReloadingListTask() {
		REFRESH_TAG = RELOADING_LIST;
		// 判断是否网络连接
		requestData();
		// The empty cursor asks for the first page, and since REFRESH_TAG is RELOADING_LIST the
		// reply clears mlist before adding it.
		engine.getHuolifanInvestRecordList(getActivity(),
				hlf_invest_id, "");
	}

	private void AddListTask() {
		REFRESH_TAG = ADD_LIST;
		try {
			lastListId = projectlist.size() - 1;
			lastId = projectlist.get(lastListId).getRecord_id();
		} catch (Exception e) {
			// 列表尚未加载时沿用之前的 lastId
		}
		// 判断是否网络连接
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
			engine.getHuolifanInvestRecordList(getActivity(),
					hlf_invest_id, lastId);
		}
	}

	@Override
	protected void processLogic() {
		REFRESH_TAG = INIT_LIST;
		requestData();
		// The first page is requested with an empty cursor before the list is shown as refreshing.
		// With REFRESH_TAG at INIT_LIST, the reply is appended to the still empty mlist.
		engine.getHuolifanInvestRecordList(getActivity(),
				hlf_invest_id, "");
		mPullRefreshListView.setRefreshing(true);

	}

	/**
	 * 如果处于网络未连接状态，则结束刷新，否则标记为网络请求状态
	 */
	private void requestData() {
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);

		// isDoingRequest goes back to false only in the event handler, so when offline it keeps
		// whatever value it had.
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
		}
	}
}
