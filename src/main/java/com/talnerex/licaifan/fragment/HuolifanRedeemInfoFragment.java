/*
 * Shows the user's redemption records as a pull-to-refresh list loaded page by page through the
 * engine, with TYPE passed on every request. A pull-down reloads from an empty cursor, and a
 * pull-up asks for the records after the last hlf_invest_id received. Replies arrive in
 * onEventMainThread, where REFRESH_TAG decides between appending and replacing. Tapping a data row
 * opens that record's detail fragment if the row has an id.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

/***
 * 赎回记录
 * */
public class HuolifanRedeemInfoFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {


	/**
	 * The fixed type value sent with both reload and paging requests.
	 */
	private static final String TYPE = "1";

	//下来刷新控件
	private PullToRefreshListView mPullRefreshListView;
	//listview
	private ListView actualListView;
	//资源管理
	private Resources resources;
	//引擎
		HuolifanEngineV2 engine;
		//TitleManager管理类
		private TitleView title;

	//刷新
	private int REFRESH_TAG = 0;
	//初始刷新
	private static final int INIT_LIST = 0;
	//重新加载
	private static final int RELOADING_LIST = 1;
	//增加新内容
	private static final int ADD_LIST = 2;
	//出借id
	private String lastId;
	//出借末位position
	private int lastListId;
	//出借记录集合
	private List<HLF2ListItem> mlist;
	//工程对象集合
	private List<HLF2ListItem> projectlist;
	//是否进行刷新
	private boolean isDoingRequest;
	//listview适配器
	private HuolifanAddInfoAdapter mAdapter;



		private String trial;

		private String apr;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.huolifan_addinfo);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HuolifanRedeemInfoFragmentScreen");
		MobclickAgent.onResume(getActivity());
		TitleManager.getInstance()
			.setTitleView(title)
			.configLLM(R.drawable.lcf_icon_backicon,
					R.string.backtitle_back, R.string.title_huolifan_redeemlog)
			.pressLeftBack(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HuolifanRedeemInfoFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}

	public void onEventMainThread(HLF2ListEvent e) {
		Log.i("test", "Before ProgressBarView hide");
		// Cleared first, so a failed reply also lets the next pull call requestData again.
		isDoingRequest = false;
		Message msg = e.getMsg();

		// 停止刷新
		mPullRefreshListView.onRefreshComplete();
		Log.i("test", "After ProgressBarView hide");

		if(msg.isSuccess()){

			// The last tag set decides the result. For example, 10 rows shown plus a page of 10
			// gives 20 with ADD_LIST, but 10 with RELOADING_LIST.
			switch(REFRESH_TAG)
			{
				case INIT_LIST:

					// projectlist holds only the latest page; AddListTask takes the paging cursor
					// from its last item.
					projectlist = e.getInfos();
					mlist.addAll(projectlist);
					mAdapter.notifyDataSetChanged();

					break;
				case RELOADING_LIST:

					projectlist = e.getInfos();
					// The list is cleared before the page is added, so a reload does not duplicate
					// rows already shown.
					mlist.clear();
					mlist.addAll(projectlist);
					mAdapter.notifyDataSetChanged();

					break;
				case ADD_LIST:

					projectlist = e.getInfos();
					mlist.addAll(projectlist);
					mAdapter.notifyDataSetChanged();

					break;
				default:
					break;
			}

		}else{
			// Response code 104 logs the user out, shows the server's text and opens the login
			// screen; other failures only stop the refresh animation.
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
		engine = BeanFactory.getImpl(HuolifanEngineV2.class);

		// initView hands this list to the adapter, so it is created here and afterwards only
		// changed in place.
		mlist = new ArrayList<HLF2ListItem>();
	}

	@Override
	protected void findViewById() {
		mPullRefreshListView = (PullToRefreshListView) parentView
				.findViewById(R.id.pulltorefresh_huolifan_addinfo);
		title = (TitleView) parentView.findViewById(R.id.huolifan_addinfo_titleview);
	}

	@Override
	protected void setListener() {

	}

	/**
	 * The mode is flipped: BOTH becomes pull-from-start only, and anything else becomes BOTH,
	 * depending on what the layout set.
	 */
	@Override
	protected void initView() {
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setMode(mPullRefreshListView.getMode() == Mode.BOTH ? Mode.PULL_FROM_START
						: Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Only requestData is guarded; AddListTask below runs on every pull-up
						// regardless.
						if(!isDoingRequest){
							requestData();
						}

						AddListTask();
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						if(!isDoingRequest){
							requestData();
						}
						// Issues the reload request even if isDoingRequest was already true.
						ReloadingListTask();
					}
				});

		actualListView = mPullRefreshListView.getRefreshableView();
		// The listener goes on the inner ListView, whose positions onItemClick maps back to mlist.
		actualListView.setOnItemClickListener(this);

		mAdapter = new HuolifanAddInfoAdapter(getActivity(), mlist);
		actualListView.setAdapter(mAdapter);

	}


	// 重新加载队列
	private void ReloadingListTask() {
		// The tag is set before the request so the reply replaces the list. The engine call with
		// an empty cursor happens even when requestData found the network down.
		REFRESH_TAG = RELOADING_LIST;
		requestData();
		engine.getHuolifanList(getActivity(), TYPE, "");
	}

	// 增加加载队列
	private void AddListTask() {
		// The tag is set first so the reply to this request is appended.
		REFRESH_TAG = ADD_LIST;
		try {
			// The cursor is the hlf_invest_id of the last item of the latest page. For example, a
			// page of 10 gives index 9. With no reply yet (null list) or an empty page (index -1),
			// the cursor is taken from the last item shown, or empty when nothing is shown.
			lastListId = projectlist.size() - 1;
			lastId = projectlist.get(lastListId).getHlf_invest_id();
			L.i("test", "lastId" + lastId);
		} catch (Exception e) {
			lastId = mlist.isEmpty() ? "" : mlist.get(mlist.size() - 1).getHlf_invest_id();
		}

		// When offline, only the spinner is stopped and no request goes out. isDoingRequest is
		// left as it was.
		if (!GlobalValues.isNetAvailable) {
			// 网络异常时停止刷新
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
			engine.getHuolifanList(getActivity(), TYPE, lastId);
		}
	}

	@Override
	protected void processLogic() {
		// No engine call is made here. Only the tag, the in-flight flag and the refreshing state
		// are set.
		REFRESH_TAG = INIT_LIST;
		requestData();
		// 开始刷新
		mPullRefreshListView.setRefreshing(true);
	}

	/**
	 * Never calls the engine. It stops the spinner when offline, or sets isDoingRequest when
	 * online.
	 */
	private void requestData() {
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);
		if (!GlobalValues.isNetAvailable) {
			// 网络异常时停止刷新
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The code treats the list as having one leading row before the data and ignores the last
		// position. For example, with 5 records the count is 7, position 6 is ignored, and
		// position 1 maps to mlist index 0.
		if (position != (parent.getCount() - 1)) {

			HLF2ListItem item = mlist.get(position - 1);
			//服务器返回的hlf_invest_id有可能为空，做次筛选
			if(!TextUtils.isEmpty(item.getHlf_invest_id())){
				// The detail fragment receives the record's hlf_invest_id and include_project
				// value through this bundle.
				Bundle bundle = new Bundle();
				bundle.putString("hlf_invest_id", item.getHlf_invest_id());
				bundle.putInt("include_project", item.getInclude_project());
				SharedFragmentActivity.startFragmentActivity(
						getActivity(),
						HuolifanSingleDetailFragment.class, bundle);
			}

		}
	}
}
