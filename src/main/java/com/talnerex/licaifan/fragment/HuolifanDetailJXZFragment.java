/*
 * Shows a pull-to-refresh list of HLF2RecordItem rows for one investment, used as the first page
 * of HuolifanDetailActivity's pager. initConfig reads hlf_invest_id from the fragment arguments;
 * these must be set before the fragment is created, or getArguments() returns null and initConfig
 * fails. Pull gestures set REFRESH_TAG and ask HuolifanEngineV2 for records of that id. The reply
 * arrives as a UserHLFRecordListJXZEvent in onEventMainThread and is merged into mlist, the list
 * the adapter was built over.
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
import com.talnerex.licaifan.adapter.HuolifanRecordJXZListAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2RecordItem;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserHLFRecordListJXZEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class HuolifanDetailJXZFragment extends BaseFragment {

	private final static int INIT_LIST = 0;
	private final static int RELOADING_LIST = 1;
	private final static int ADD_LIST = 2;

	HuolifanEngineV2 engine;
	/**
	 * Holds the merge mode for the next event; the task that ran last sets it.
	 */
	private int REFRESH_TAG = INIT_LIST;

	private PullToRefreshListView mPullRefreshListView;
	private HuolifanRecordJXZListAdapter mAdapter;
	/**
	 * The page from the last reply; AddListTask reads its final item as the paging cursor.
	 */
	private List<HLF2RecordItem> projectlist;
	private Resources resources;
	private boolean isDoingRequest;

	private ListView actualListView;
	private String lastId;
	private int lastListId;
	
	/**
	 * Created in initConfig and only modified in place afterwards, because the adapter in initView
	 * is built over this instance.
	 */
	private List<HLF2RecordItem> mlist;
	private static final String TYPE = "0";
	
	/**
	 * Sent with every record request, so all pages belong to the same investment.
	 */
	private String hlf_invest_id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return createView(inflater, container, savedInstanceState, R.layout.huolifan_detail_jxz);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HuolifanDetailJXZFragmentScreen");
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanDetailJXZFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}
	
	/**
	 * INIT_LIST and ADD_LIST append the received records, while RELOADING_LIST replaces them. For
	 * example, 15 rows plus a 15-row ADD_LIST page make 30, while a reload leaves 15. Failures
	 * other than code 104 leave the list unchanged, though the request flag and indicator are
	 * still reset.
	 */
	public void onEventMainThread(UserHLFRecordListJXZEvent event){
		Log.i("test","Before ProgressBarView hide");
		isDoingRequest = false;
		Message msg = event.getMsg();
		// Closed before the outcome is checked, so the spinner stops on both success and failure.
		mPullRefreshListView.onRefreshComplete();
		Log.i("test","After ProgressBarView hide");	
		if(msg.isSuccess()) {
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
		}else if(event.getMsg().getRspCode() == 104){
			// session no longer valid: log out and go to the login screen
			new UserInfoEngineImp().loginout(getActivity());
			Toas.showShortToast(getActivity(), event.getMsg().getRspString());
			getActivity().startActivity(new Intent(getActivity(), LoginActivity_.class));
		}
	}
	
	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(HuolifanEngineV2.class);
		hlf_invest_id = getArguments().getString("hlf_invest_id");
		mlist = new ArrayList<HLF2RecordItem>();
	}

	@Override
	protected void findViewById() {
		mPullRefreshListView =(PullToRefreshListView)parentView.findViewById(R.id.pulltorefresh_huolifan_detail_jxz);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initView() {
		// Toggles the layout's mode: BOTH becomes pull-down only, and any other mode becomes BOTH.
		mPullRefreshListView.setMode(mPullRefreshListView.getMode()==PullToRefreshBase.Mode.BOTH?PullToRefreshBase.Mode.PULL_FROM_START:PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(!isDoingRequest)
				requestData();
				// AddListTask runs whether or not isDoingRequest is set; the check above only
				// decides whether requestData runs first.
				AddListTask();
			}
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(!isDoingRequest)
				requestData();
				// Sets RELOADING_LIST, so the next reply replaces the rows shown.
				ReloadingListTask();

			}
			
		});
		actualListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new HuolifanRecordJXZListAdapter(getActivity(), mlist);
		actualListView.setAdapter(mAdapter);

	}
	
	private void ReloadingListTask(){
		REFRESH_TAG = RELOADING_LIST;
		
		requestData();
		// Sends an empty cursor with the same id and TYPE, and under RELOADING_LIST the reply
		// replaces every row.
		engine.getHuolifanRecordList(getActivity(), hlf_invest_id,TYPE,"");
	}
	
	private void AddListTask(){
		REFRESH_TAG = ADD_LIST;
		try {
			// The cursor is the detail id of the last item in the most recently received page. A
			// null or empty page throws, and the cursor is taken from the last item shown, or
			// empty when nothing is shown.
			lastListId = projectlist.size()-1;
			lastId = projectlist.get(lastListId).getDetail_id();
			L.i("test", "lastId"+lastId);
		} catch (Exception e) {
			lastId = mlist.isEmpty() ? "" : mlist.get(mlist.size() - 1).getDetail_id();
		}
		// When offline, the indicator closes immediately and no request goes out, so REFRESH_TAG
		// keeps ADD_LIST.
		if(!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		}else{
			isDoingRequest = true;
			engine.getHuolifanRecordList(getActivity(), hlf_invest_id,  TYPE,lastId);
		}
	}

	@Override
	protected void processLogic() {
		// Sets the first-load mode, so the first reply is appended to the empty mlist. No engine
		// call is made here.
		REFRESH_TAG = INIT_LIST;
		
		requestData();
		mPullRefreshListView.setRefreshing(true);
	}
	
	/**
	 * Only updates state: offline it closes the indicator, and online it marks a request in
	 * progress. The engine call itself comes from the task methods.
	 */
	private void requestData(){
		L.i("test","net stat:"+GlobalValues.isNetAvailable);
		if(!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		}else{
			isDoingRequest = true;
		}
	}
}
