/*
 * Shows a paged list of investment records for one product, identified by the "trial" and "apr"
 * extras of the hosting activity's intent. A pull-down gesture reloads the list from the start,
 * and a pull-up gesture asks the engine for the records after the last one received. Replies come
 * back through onEventMainThread. REFRESH_TAG, set just before each request, tells that handler
 * whether to append the page or replace the list. isDoingRequest is set while a request is
 * considered in flight and cleared when any reply arrives, whether it succeeded or failed.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.adapter.HuolifanInvestRecordAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserHLFInvestRecordItem;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.HuolifanEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserHLFInvestRecordListEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

/***
 * 投资记录详情
 * */
public class HuolifanInvestRecordFragment extends BaseFragment {

	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private Resources resources;
	HuolifanEngine engine;

	private TitleView title;

	//刷新类型
	private int REFRESH_TAG = 0;
	//初始化
	private static final int INIT_LIST = 0; 
	//重新加载
	private static final int RELOADING_LIST = 1; 
	//增加内容
	private static final int ADD_LIST = 2; 
	//最后一个对象id
	private String lastId;
	//最后一位对象position
	private int lastListId;
	//出借数据序列
	private List<UserHLFInvestRecordItem> mlist;
	//工程对象数据序列
	private List<UserHLFInvestRecordItem> projectlist;
	/**
	 * Set to true in requestData (when online) and in AddListTask just before the engine call, and
	 * set to false as the first step of every reply. The pull callbacks check it only to decide
	 * whether to call requestData.
	 */
	private boolean isDoingRequest;
	//listview适配器
	private HuolifanInvestRecordAdapter mAdapter;

	/**
	 * trial and apr are read once in initConfig and passed unchanged to every engine call, both
	 * for reloads and for paging.
	 */
	private String trial;

	private String apr;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,R.layout.huolifan_invest_record);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is closed by the matching onPageEnd and onPause calls in
		// onPause.
		MobclickAgent.onPageStart("HuolifanInvestRecordFragmentScreen");
		MobclickAgent.onResume(getActivity());
		// The shared title view is configured again on each resume, so this screen's back icon and
		// texts are shown again when it returns to the front.
		TitleManager.getInstance().setTitleView(title).configLLM(R.drawable.lcf_icon_backicon, R.string.backtitle_huolifandetail, R.string.title_huolifaninvestdetail)
		.pressLeftBack(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanInvestRecordFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	public void onEventMainThread(UserHLFInvestRecordListEvent e){
		Log.i("test", "Before ProgressBarView hide");
		// Cleared before anything else, so a failed reply also lets the next pull call requestData
		// again.
		isDoingRequest = false;
		Message msg = e.getMsg();
		
		//停止刷新
        mPullRefreshListView.onRefreshComplete();
		Log.i("test", "After ProgressBarView hide");

		if(msg.isSuccess()){

			// The tag that was set last decides what is done with the page. For example, with 20
			// rows shown and a page of 10 arriving, ADD_LIST gives 30 rows and RELOADING_LIST
			// gives 10.
			switch (REFRESH_TAG) {
			case INIT_LIST:

				// projectlist keeps only the latest page; AddListTask reads its last item as the
				// cursor for the next page.
				projectlist = e.getList();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();				

				break;
			case RELOADING_LIST:

				projectlist = e.getList();
				// The list is cleared before the page is added, so a reload replaces what was
				// shown instead of adding duplicates.
				mlist.clear();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();				

				break;
			case ADD_LIST:

				projectlist = e.getList();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();				

				break;
			default:
				break;
			}

		}else{
			// Response code 104 logs the user out, shows the server's text and opens the login
			// screen; any other failure code only stops the refresh animation.
			if(e.getMsg().getRspCode() == 104){
				new UserInfoEngineImp().loginout(getActivity());
				Toas.showShortToast(getActivity(), e.getMsg()
						.getRspString());
				getActivity().startActivity(
						new Intent(getActivity(),
								LoginActivity_.class));
			}
		}

	}

	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(HuolifanEngine.class);

		// Requires that the activity was started with an extras bundle; getExtras() returns null
		// otherwise and this line throws. A missing key only gives a null string.
		apr = getActivity().getIntent().getExtras().getString("apr");
		trial = getActivity().getIntent().getExtras().getString("trial");

		// initView builds the adapter on this list, so it must exist before initView runs. After
		// that it is only changed in place, followed by notifyDataSetChanged.
		mlist = new ArrayList<UserHLFInvestRecordItem>();
	}

	@Override
	protected void findViewById() {
		title = (TitleView) parentView.findViewById(R.id.huolifan_invest_record_titleview);
		mPullRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.pulltorefresh_huolifan_invest_record_list);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initView() {
		 // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setMode(mPullRefreshListView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START : Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
        	
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The guard covers only requestData. The paging task below runs on every pull-up,
                // even while a request is in flight.
                if(!isDoingRequest){
                	requestData();
                }
                AddListTask();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if(!isDoingRequest){
                	requestData();
                }
               // Runs even when isDoingRequest was already true, so a pull-down always issues a
               // reload request.
               ReloadingListTask();
            }
        });
        
        actualListView = mPullRefreshListView.getRefreshableView();
  
		// The adapter gets mlist itself, so replies that change mlist are shown after
		// notifyDataSetChanged.
		mAdapter = new HuolifanInvestRecordAdapter(getActivity(), mlist);
		actualListView.setAdapter(mAdapter);
		
	}


	//重新加载队列
	private void ReloadingListTask() {
		// The tag is set before the request so that the reply replaces the list. The empty last id
		// is passed to the engine even when requestData found the network down.
		REFRESH_TAG = RELOADING_LIST;
		requestData();
		engine.getHuolifanInvestRecordList(getActivity(), trial, apr,"");
	}

	//增加加载队列
	private void AddListTask() {
		// The tag is set first so that the reply to this request is appended.
		REFRESH_TAG = ADD_LIST;
		try {
			// The cursor is the last record of the latest page, not of mlist. For example, a page
			// of 10 gives index 9. A null projectlist (no reply yet) or an empty page (index -1)
			// throws here, and the cursor is taken from the last item shown, or empty when nothing
			// is shown.
			lastListId = projectlist.size() - 1;
			lastId = projectlist.get(lastListId).getRecord_id();
		} catch (Exception e) {
			lastId = mlist.isEmpty() ? "" : mlist.get(mlist.size() - 1).getRecord_id();
		}
		
		// When offline, only the spinner is stopped and no request is sent. isDoingRequest keeps
		// whatever value it had.
		if (!GlobalValues.isNetAvailable) {
			//网络异常时停止刷新
	        mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
			engine.getHuolifanInvestRecordList(getActivity(), trial, apr,lastId);
		}
	}

	@Override
	protected void processLogic() {
		// No engine call is made here. This only sets the tag to "initial", updates the flag
		// through requestData and shows the refreshing state.
		REFRESH_TAG = INIT_LIST;
		requestData();
		//开始刷新
		mPullRefreshListView.setRefreshing(true);
	}

	/**
	 * Never contacts the engine. It only stops the spinner when offline, or marks a request as in
	 * flight when online, and callers issue the engine call themselves.
	 */
	private void requestData(){
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);
		if (!GlobalValues.isNetAvailable) {
			//网络异常时停止刷新
	        mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
		}
	}
}
