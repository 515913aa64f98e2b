/*
 * Shows a pull-to-refresh list of HLF2ListItem rows fetched through HuolifanEngineV2, and opens a
 * detail screen when a row is tapped. Each pull gesture stores a merge mode in REFRESH_TAG and
 * asks the engine for a page. The reply arrives as an HLF2ListEvent in onEventMainThread, which
 * merges it into mlist according to that mode and refreshes the adapter. mlist is created in
 * initConfig and must exist before initView builds the adapter over it; after that it is only
 * changed in place. Every incoming event clears isDoingRequest and the refresh indicator, whatever
 * its outcome.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.activity.v2.LoginActivity_;
import com.talnerex.licaifan.adapter.HuolifanAddInfoAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.HLF2ListItem;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.HuolifanEngineV2;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.HLF2ListEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class HuolifanAddInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Values for REFRESH_TAG that tell onEventMainThread whether the next page is the first load,
	 * a full replacement or an appended page.
	 */
	private final static int INIT_LIST = 0;
	private final static int RELOADING_LIST = 1;
	private final static int ADD_LIST = 2;

	HuolifanEngineV2 engine;
	/**
	 * Only one mode is held, and the task that ran last sets it. A reply to an earlier request is
	 * therefore merged under the newer mode.
	 */
	private int REFRESH_TAG = INIT_LIST;

	private PullToRefreshListView mPullRefreshListView;
	private HuolifanAddInfoAdapter mAdapter;
	/**
	 * Holds the page from the most recent event, kept apart from mlist so AddListTask can read the
	 * paging cursor from it.
	 */
	private List<HLF2ListItem> projectlist;
	private Resources resources;
	/**
	 * Set when a request starts while the network is marked available, and reset in
	 * onEventMainThread. The pull handlers check it only before calling requestData.
	 */
	private boolean isDoingRequest;

	private ListView actualListView;
	private String lastId;
	private int lastListId;
	private TitleView title;

	private String apr;
	private String trial;
	/**
	 * Holds the rows the list shows. The adapter is built over this instance, so it is cleared and
	 * appended to but never replaced.
	 */
	private List<HLF2ListItem> mlist;
	private static final String TYPE = "0";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return createView(inflater, container, savedInstanceState, R.layout.huolifan_addinfo);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HuolifanAddInfoFragmentScreen");
		MobclickAgent.onResume(getActivity());
		TitleManager.getInstance().setTitleView(title).configLLM(R.drawable.lcf_icon_backicon, R.string.backtitle_back, R.string.title_huolifan_investlog).pressLeftBack(getActivity());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanAddInfoFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}


	/**
	 * Runs for each HLF2ListEvent. INIT_LIST and ADD_LIST append the page to mlist, while
	 * RELOADING_LIST clears mlist first. For example, with 10 rows shown, a 10-row ADD_LIST page
	 * gives 20 rows, while a 10-row reload gives 10. A failed message is merged nowhere, and only
	 * response code 104 leads to further action.
	 */
	public void onEventMainThread(HLF2ListEvent event){
		Log.i("test","Before ProgressBarView hide");
		isDoingRequest = false;
		Message msg = event.getMsg();
		// Called before the outcome is checked, so the indicator stops on both success and
		// failure.
		mPullRefreshListView.onRefreshComplete();
		Log.i("test","After ProgressBarView hide");	
		if(msg.isSuccess()) {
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
		mlist = new ArrayList<HLF2ListItem>();
	}

	@Override
	protected void findViewById() {
		mPullRefreshListView =(PullToRefreshListView)parentView.findViewById(R.id.pulltorefresh_huolifan_addinfo);
		title = (TitleView)parentView.findViewById(R.id.huolifan_addinfo_titleview);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initView() {
		// Flips the mode set by the layout: BOTH becomes PULL_FROM_START, and any other mode
		// becomes BOTH. The final mode therefore depends on the layout's value.
		mPullRefreshListView.setMode(mPullRefreshListView.getMode()==PullToRefreshBase.Mode.BOTH?PullToRefreshBase.Mode.PULL_FROM_START:PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(!isDoingRequest)
				requestData();
				// Runs whether or not isDoingRequest is set; the check above only decides whether
				// requestData runs first.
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
		actualListView.setOnItemClickListener(this);
		// The adapter reads mlist, which initConfig must already have created.
		mAdapter = new HuolifanAddInfoAdapter(getActivity(), mlist);
		actualListView.setAdapter(mAdapter);

	}
	
	private void ReloadingListTask(){
		REFRESH_TAG = RELOADING_LIST;
		
		requestData();
		// Sends an empty cursor here, whereas AddListTask sends the id of the last received item.
		engine.getHuolifanList(getActivity(), TYPE,"");
	}
	
	private void AddListTask(){
		REFRESH_TAG = ADD_LIST;
		try {
			// The paging cursor is the last item of the most recently received page (projectlist),
			// not of mlist. If projectlist is null or empty, the lookup throws and the cursor is
			// taken from the last item shown, or empty when nothing is shown.
			lastListId = projectlist.size()-1;
			lastId = projectlist.get(lastListId).getHlf_invest_id();
			L.i("test", "lastId"+lastId);
		} catch (Exception e) {
			lastId = mlist.isEmpty() ? "" : mlist.get(mlist.size() - 1).getHlf_invest_id();
		}
		// When offline, the indicator closes at once and no request goes out, so REFRESH_TAG stays
		// ADD_LIST until the next task changes it.
		if(!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		}else{
			isDoingRequest = true;
			engine.getHuolifanList(getActivity(),  TYPE,lastId);
		}
	}

	@Override
	protected void processLogic() {
		// Marks the first load, so the first reply is appended to the empty mlist. No engine
		// request is made here; the method only sets the flag when online and shows the refreshing
		// indicator.
		REFRESH_TAG = INIT_LIST;
		
		requestData();
		mPullRefreshListView.setRefreshing(true);
	}
	
	/**
	 * Sends nothing itself: offline it closes the refresh indicator, and online it only marks a
	 * request as in progress.
	 */
	private void requestData(){
		L.i("test","net stat:"+GlobalValues.isNetAvailable);
		if(!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		}else{
			isDoingRequest = true;
		}
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the final adapter position are ignored. Any other position maps to an mlist row;
		// for example, position 3 opens mlist.get(2).
		if(position != parent.getCount()-1)
		{
			// list positions are shifted by one for the pull-to-refresh header
			HLF2ListItem hlf = mlist.get(position-1);
			// Rows without an invest id open nothing. Otherwise the id and the include_project
			// value go in a bundle to HuolifanSingleDetailFragment.
			if(!TextUtils.isEmpty(hlf.getHlf_invest_id()))
			{
				Bundle bundle = new Bundle();
				bundle.putString("hlf_invest_id", hlf.getHlf_invest_id());
				bundle.putInt("include_project", hlf.getInclude_project());
				SharedFragmentActivity.startFragmentActivity(getActivity(), HuolifanSingleDetailFragment.class, bundle);			
			}
		}
	}

}
