/*
 * Shows the user's investment history as a pull-to-refresh list split into day sections, loaded
 * page by page backwards by log id. initView wires up the list, the adapter and the pull handlers.
 * processLogic and the pull handlers call requestData, which asks the engine for a page.
 * onEventMainThread takes the resulting UserInvestHistoryEvent, inserts day headers through
 * addSectionList and appends them to totalList, which the adapter reads directly. minId,
 * saveLastMinDate and isDoingRequest carry the paging state between these calls, and setListener
 * reads actualListView, so initView must run before it.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.adapter.UserInvestHistoryAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserInvestHistory;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.InvestInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserInvestHistoryEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class UserInvestDetailFragment extends BaseFragment implements OnItemClickListener {

	InvestInfoEngine engine;
	/**
	 * True from requestData until the next event arrives; both pull handlers skip requesting while
	 * it is set, so a second pull cannot start an overlapping page request.
	 */
	private boolean isDoingRequest;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private UserInvestHistoryAdapter mAdapter;
	
	
	private static final int INIT_LIST = 0;
	private static final int RELOADING_LIST = 1;
	private static final int ADD_LIST = 2;
	private List<UserInvestHistory> mlist = null;
	private List<UserInvestHistory> projectlist;
	private int REFRESH_TAG = INIT_LIST;
	private int lastListId;
	private String lastId;
	private String LAST_SEC_INVESTDATE_TAG = "abcd";
	List<UserInvestHistory> plist;
	/**
	 * The adapter is built on this exact list, so it is cleared and appended in place rather than
	 * replaced; the adapter sees each change once notifyDataSetChanged is called.
	 */
	private List<UserInvestHistory> totalList = new ArrayList<UserInvestHistory>();
	private LinearLayout ll_other_cation;
	private boolean isSelfShow;
	/**
	 * Day string of the last entry of the previous page, kept so a page that starts on that same
	 * day does not repeat its section header.
	 */
	private String saveLastMinDate = "";
	/**
	 * 最新点击的位置
	 */
	private int currentIndex = -1;
	
	
	/**
	 * Log id of the oldest entry loaded so far, sent as the cursor for the next page; empty asks
	 * for the newest page. pageSize is only ever set to empty in this class.
	 */
	private String minId = "";
	private String pageSize = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.user_invest_detail_fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserInvestDetailFragmentScreen"); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserInvestDetailFragmentScreen");
	}
	
	
	/**
	 * Clears the in-flight flag and stops the refresh spinner before looking at the result, so a
	 * failed or empty reply still ends the pull.
	 */
	public void onEventMainThread(UserInvestHistoryEvent event) {
		isDoingRequest = false;
		Message msg = event.getMsg();
		mPullRefreshListView.onRefreshComplete();
		if(msg.isSuccess()) {
			List<UserInvestHistory> list = event.getUihs();
			// An empty page leaves totalList untouched and only tells the user there is no more
			// data.
			if(list == null || list.size() == 0) {
				Toas.showShortToast(getActivity(), "没有更多数据.");
				return;
			}
			
			List<UserInvestHistory> withTagList = addSectionList(list);
			minId = list.get(list.size() - 1).getLog_id();
			
			// Example: the previous page ended on day D and this page also starts on D, so
			// withTagList begins with a header for D that is already on screen; that leading
			// header is removed.
			String firstItemDate = CommonTools.subTimerString(list.get(0).getInvest_date());
			if(firstItemDate != null && firstItemDate.equals(saveLastMinDate)) {
				withTagList.remove(0);
			}
			
			saveLastMinDate = CommonTools.subTimerString(list.get(list.size() - 1).getInvest_date());
			
			totalList.addAll(withTagList);
			mAdapter.notifyDataSetChanged();
		} else {
			// Code 104 is handled as an expired login: the local session is cleared, the server's
			// message is shown and the login screen is opened. Other failures do nothing beyond
			// ending the refresh.
			if(event.getMsg().getRspCode() == 104) {
				//登录失效
				UserInfoEngineImp imp = new UserInfoEngineImp();
				imp.loginout(getActivity());
				Toas.showShortToast(getActivity(), event.getMsg().getRspString());
				getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class));
			}
		}
	}
	
	
	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(InvestInfoEngine.class);
	}

	@Override
	protected void findViewById() {
		mPullRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.pulltorefresh_user_invest_detail_list);
	}

	@Override
	protected void setListener() {
		actualListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps before any data has arrived are ignored.
				if(totalList == null || totalList.size() <= 0) {
					return;
				}
				// Only FrameLayout rows carry an ll_action panel. ll_other_cation holds the panel
				// now open, and isSelfShow records whether the last toggle opened one. Trace:
				// tapping row 3 with nothing open shows its panel; tapping row 5 hides row 3's
				// panel and shows row 5's; tapping row 5 again hides it and clears
				// ll_other_cation.
				if(view instanceof FrameLayout) {
					L.i("test", "relativelayout type.");
					LinearLayout ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
					if(currentIndex == position) {
						ll_other_cation = null;
						if(isSelfShow) {    // 本次隐藏
							ll_action.setVisibility(View.GONE);
						} else {    // 本次显示
							ll_action.setVisibility(View.VISIBLE);
							ll_other_cation = ll_action;
						}
						isSelfShow = isSelfShow ? false : true;
					} else {    // 点击了不同的position
						
						if(ll_other_cation != null) {   // 这里说明已经点开了
							ll_other_cation.setVisibility(View.GONE);
							ll_action.setVisibility(View.VISIBLE);
							ll_other_cation = ll_action;
						} else {  // 这里说明只是单纯的点击了一个position
							if(isSelfShow) {
								ll_action.setVisibility(View.GONE);
							} else {
								ll_action.setVisibility(View.VISIBLE);
								ll_other_cation = ll_action;
							}
							isSelfShow = isSelfShow ? false : true;
						}
					}
					
					currentIndex = position;
				} else if(view instanceof LinearLayout) {
					L.i("test", "LinearLayout type.");
				}
			}
		});
	}

	@Override
	protected void initView() {
		// Flips the mode read from the layout: BOTH becomes pull-from-start only, and any other
		// mode becomes BOTH.
		mPullRefreshListView.setMode(mPullRefreshListView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START
				: Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				if(!isDoingRequest) {
					// Pull-up asks for the page older than minId, which onEventMainThread appends
					// below the current rows.
					requestData(minId, pageSize);
				}
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(!isDoingRequest) {
					
					// Pull-down resets the cursor and empties the visible list before requesting,
					// so the first page is loaded from scratch.
					minId = "";
					pageSize = "";
					
					totalList.clear();
					mAdapter.notifyDataSetChanged();
					
					requestData(minId, pageSize);
				}
			}
			
			
		});
		
		actualListView = mPullRefreshListView.getRefreshableView();
		
		mAdapter = new UserInvestHistoryAdapter(getActivity(), totalList);
		actualListView.setAdapter(mAdapter);
	}
	
	

	@Override
	protected void processLogic() {
		REFRESH_TAG = INIT_LIST;
		requestData(minId, pageSize);
	}

	private void requestData(String minId, String pageSize) {
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);
		// With no network, no request is made; the spinner is stopped at once and isDoingRequest
		// keeps its current value.
		if(!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
			engine.getPersonalInvestHistory(getActivity(), minId, pageSize);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * 对list列表加分区
	 * @param list
	 */
	private List<UserInvestHistory> addSectionList(List<UserInvestHistory> list) {
		// Collects the distinct day strings in order of first appearance. For each day it then
		// emits a header item, a bare UserInvestHistory holding only the date, followed by that
		// day's entries. Example: entries on days A, A, B give header A, a1, a2, header B, b1.
		List<UserInvestHistory> newList = new ArrayList<UserInvestHistory>();
		List<String> tagList = new ArrayList<String>();
		for(UserInvestHistory info : list) {
			String sectiontype = CommonTools.subTimerString(info.getInvest_date());
			if(!tagList.contains(sectiontype)){
				tagList.add(sectiontype);
			}
		}
		for(String s : tagList) {
			UserInvestHistory ti = new UserInvestHistory();
			if(s != LAST_SEC_INVESTDATE_TAG) {
				ti.setInvest_date(s);
				newList.add(ti);
				LAST_SEC_INVESTDATE_TAG = s;
			}
			for(UserInvestHistory info : list) {
				String sectiontype = CommonTools.subTimerString(info.getInvest_date());
				if(s.equals(sectiontype)) {
					newList.add(info);
				}
			}
		}
		return newList;
	}

}
