/*
 * Shows a project's investment records in a pull-to-refresh list, with the total amount invested
 * and the investor count above it. initData reads project_id and the local user id. initViews
 * wires pull-down to ReloadingListTask and pull-up to AddListTask. Those tasks ask
 * InvestInfoEngine for a page, using an empty cursor for a reload or the last shown record id for
 * the next page. onEventMainThread handles the InvestHistoryEvent reply and reads REFRESH_TAG to
 * decide whether the page replaces or extends mlist. That tag and isDoingRequest are shared
 * between the request side and the reply handler, so each task sets the tag before it sends.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.ProjectInvestDetailAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.vo.InvestRecordInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.InvestInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.event.InvestHistoryEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 标详情页投资记录
 *
 */
public class ProjectInvestRecordActivity extends BaseActivity {

	private TextView amount_tv;
	private TextView person_no;
	private TextView tv_promt;
	private TitleManager titlemanager;
	private String user_id;
	Resources resources;
	InvestInfoEngine engine;

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the Umeng page view under this screen name before the session pause; onResume
		// starts the same name again, so the two strings must stay equal.
		MobclickAgent.onPageEnd("ProjectInvestRecordActivityScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProjectInvestRecordActivityScreen");
		MobclickAgent.onResume(this);
	}
	/** PullToRefreshListView **/
	private PullToRefreshListView mPullRefreshListView;
	/** 实际的ListView **/
	private ListView actualListView;
	/** ListAdapter **/
	private ProjectInvestDetailAdapter mAdapter;
	/**
	 * Handed to the adapter at creation; it is changed only in onEventMainThread, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private List<InvestRecordInfo> mlist;
	/**
	 * Holds only the most recent page, not the whole list; AddListTask takes its last record id as
	 * the next cursor, and it stays null until the first successful reply.
	 */
	private List<InvestRecordInfo> projectlist;
	private static final int INIT_LIST = 0;
	private static final int RELOADING_LIST = 1;
	private static final int ADD_LIST = 2;
	/**
	 * Set by each task just before its request and read when the reply arrives; nothing resets it
	 * afterwards.
	 */
	private int REFRESH_TAG = INIT_LIST;
	private int lastListId;
	/**
	 * Paging cursor sent by AddListTask; ReloadingListTask sends an empty string instead and
	 * leaves this field untouched.
	 */
	private String lastId;
	private String project_id;
	private UserInfoPo userinfo;
	/**
	 * Raised by requestData or AddListTask and lowered when a reply reaches onEventMainThread; the
	 * refresh listeners call requestData only while it is false.
	 */
	private boolean isDoingRequest;

	@Override
	protected void initData() {
		resources = getResources();
		engine = BeanFactory.getImpl(InvestInfoEngine.class);
		// The starting Intent must carry extras with a project_id, or getExtras() returns null
		// here.
		project_id = getIntent().getExtras().getString("project_id");
		mlist = new ArrayList<InvestRecordInfo>();
		userinfo = new DataEngine().getLocalUserInfo(this);
		// Without a stored user, requests go out with an empty user id rather than null.
		if (userinfo == null) {
			user_id = "";
		} else {
			user_id = userinfo.getUser_id();
		}
	}

	@Override
	protected void initViews() {
		addViewInBaseView(R.layout.project_invest_record);
		titlemanager = TitleManager.getInstance();
		titlemanager.configLLM(R.drawable.lcf_icon_backicon,
				R.string.backtitle_project_detail, R.string.title_invest_record);
		titlemanager.pressLeftBack(this);

		amount_tv = (TextView) findViewById(R.id.project_invest_record_amount_tv);
		person_no = (TextView) findViewById(R.id.project_invest_record_person_tv);
		tv_promt = (TextView) findViewById(R.id.tv_promt);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_project_invest_record_list);
		// Flips the mode the layout gives the view: BOTH becomes PULL_FROM_START, and any other
		// mode becomes BOTH, which is what enables pull-up paging.
		mPullRefreshListView
				.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
						: PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// requestData only checks the network and raises isDoingRequest; the engine call
				// is made by AddListTask, which runs even when a request is already in flight.
				if (!isDoingRequest) {
					requestData();
				}
				AddListTask();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isDoingRequest) {
					requestData();
				}
				ReloadingListTask();
			}
		});
		actualListView = mPullRefreshListView.getRefreshableView();

		mAdapter = new ProjectInvestDetailAdapter(this, mlist);
		actualListView.setAdapter(mAdapter);
	}

	@Override
	protected void loadData() {
		processLogic();
	}

	/**
	 * 
	 * 用户投资详情返回后的处理
	 * 
	 * @param event
	 */
	public void onEventMainThread(InvestHistoryEvent event) {
		// The flag is cleared and the spinner stopped before the result is checked, so a failed
		// reply also ends the refresh.
		isDoingRequest = false;
		Message msg = event.getMsg();
		mPullRefreshListView.onRefreshComplete();
		if (msg.isSuccess()) {

			// 设置投资额度和投资人数
			double amount=Double.valueOf(event.getIhr().getInvest_amount());
			switch (ChechAmount(amount)) {
			// 额度小于一万，取整数
			case 0:
				amount_tv
						.setText((new StringBuilder()
								.append(String.valueOf((int) amount))
								.append(resources.getText(R.string.lcf_yuan)))
								.toString());
				break;
			// 额度大于1万，不是整万，取一位小数，最后不取整
			case 1:
				// DecimalFormat rounds half-even to one decimal, so 99999 (9.9999) shows as 10.0.
				DecimalFormat df = new DecimalFormat("##0.0");
				amount_tv
						.setText((new StringBuilder()
								.append(df.format(amount / 10000))
								.append(resources.getText(R.string.lcf_wan)))
								.toString());
				break;
			// 额度大于1万，是整万，取整
			case 2:
				amount_tv
						.setText((new StringBuilder()
								.append(String.valueOf((int) (Math
										.round((amount / 10000)))))
								.append(resources.getText(R.string.lcf_wan)))
								.toString());
			}
			person_no.setText(event.getIhr().getInvest_count());
			// INIT_LIST and ADD_LIST append the page, while RELOADING_LIST replaces the list with
			// it.
			switch (REFRESH_TAG) {
			case INIT_LIST:
				projectlist = event.getIhr().getRecords();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;

			case RELOADING_LIST:
				projectlist = event.getIhr().getRecords();
				mlist.clear();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;

			case ADD_LIST:
				projectlist = event.getIhr().getRecords();
				mlist.addAll(projectlist);
				mAdapter.notifyDataSetChanged();
				break;

			}
			// A valid value other than "1" or "0" leaves the prompt's visibility and text as they
			// were.
			if ("1".equals(event.getIhr().getValid())) {
				tv_promt.setVisibility(View.GONE);
			} else if ("0".equals(event.getIhr().getValid())) {
				tv_promt.setVisibility(View.VISIBLE);
				tv_promt.setText(event.getIhr().getDesc());
			}
		} else {
			// Code 104 logs the user out and opens the login screen; any other failure only ends
			// the refresh, with no message.
			if (event.getMsg().getRspCode() == 104) {
				new UserInfoEngineImp().loginout(this);
				Toas.showShortToast(this, event.getMsg().getRspString());
				startActivity(new Intent(this, com.talnerex.licaifan.activity.v2.LoginActivity_.class));
			}
		}
	}

	private void ReloadingListTask() {
		REFRESH_TAG = RELOADING_LIST;
		requestData();
		// An empty cursor asks for the first page; this call is made even when requestData found
		// no network.
		engine.getProjectInvestHistory(this, project_id, "", "", user_id);
	}

	/**
	 * Sends no request until a first page has arrived; it only ends the refresh. On an empty last page, get(-1) throws, the
	 * catch swallows it and lastId keeps its previous cursor.
	 */
	private void AddListTask() {
		REFRESH_TAG = ADD_LIST;
		if (projectlist != null) {

			try {
				lastListId = projectlist.size() - 1;
				lastId = projectlist.get(lastListId).getRecord_id();
			} catch (Exception e) {
			}
			if (!GlobalValues.isNetAvailable) {
				mPullRefreshListView.onRefreshComplete();
			} else {
				isDoingRequest = true;
				// The cursor is the last record id of the latest page, so the request asks for the
				// records that follow it.
				engine.getProjectInvestHistory(this, project_id, lastId, "", user_id);
			}
		} else {
			isDoingRequest = false;
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onNewFragemnt() {

	}

	/**
	 * No engine request is made here; only ReloadingListTask and AddListTask call
	 * getProjectInvestHistory.
	 */
	protected void processLogic() {
		REFRESH_TAG = INIT_LIST;
		requestData();
		mPullRefreshListView.setRefreshing(true);
	}

	private void requestData() {
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);
		// Sends nothing: with no network it only ends the refresh, otherwise it marks a request as
		// in progress.
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
		}
	}

	/**
	 * 
	 * 判断额度
	 * 
	 * @param amount
	 */
	private int ChechAmount(double amount) {
		// Returns 0 below 10000 (negatives included), 1 for 10000 or more with a remainder
		// (20000.5 % 10000 = 0.5), and 2 for exact multiples (20000). A NaN fails both tests and
		// keeps -1, which no case in the caller matches, so the amount text stays unchanged.
		int amountcase = -1;
		double amount_wan = amount / (double) 10000;
		// 额度小于10000,amountcase=0
		if (amount_wan < 1) {
			amountcase = 0;
		}
		// 额度不小于10000
		if (amount_wan >= 1) {
			// 不是整万,amountcase=1
			if ((amount % (double) 10000) != 0) {
				amountcase = 1;
			} else {
				// 是整万,amountcase=2
				amountcase = 2;
			}
		}
		return amountcase;
	}
}
