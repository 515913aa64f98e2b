/*
 * Shows the investment records of a transfer in a pull-to-refresh list, with the total amount and
 * investor count above it, asking for pages of PAZE_SIZE records. Every request goes through
 * refreshList, which calls DataEngine.getTransferInvestList and parses the raw JSON reply itself
 * in its callback. processLogic loads the first page, pull-down reloads from an empty cursor, and
 * pull-up asks for records after the last one of the latest page. REFRESH_TAG, lastId, projectlist
 * and isDoingRequest are shared between those tasks and the callback, which merges each page into
 * mlist according to the tag.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.TransferInvestRecordAdapter;
import com.talnerex.licaifan.bean.po.UserInfoPo;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.TransferInvestItemRecordInfo;
import com.talnerex.licaifan.bean.vo.TransferInvestListInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.Toas;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让详情页投资记录
 * 
 */
public class TransferInvestRecordActivity extends BaseActivity {

	private TextView amount_tv;
	private TextView person_no;
	private TextView tv_promt;
	private TitleManager titlemanager;
	Resources resources;
	/**
	 * The page size sent with every request, passed as a string.
	 */
	private static final String PAZE_SIZE = "10";

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the Umeng page view named for this screen; onResume starts the same name, so both
		// strings must match.
		MobclickAgent.onPageEnd("TransferInvestRecordActivityScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransferInvestRecordActivityScreen");
		MobclickAgent.onResume(this);
	}

	/** PullToRefreshListView **/
	private PullToRefreshListView mPullRefreshListView;
	/** 实际的ListView **/
	private ListView actualListView;
	/** ListAdapter **/
	private TransferInvestRecordAdapter mAdapter;
	private List<TransferInvestItemRecordInfo> mlist;
	/**
	 * Holds only the latest page parsed from a reply; AddListTask uses its last record id as the
	 * next cursor, and it is null until the first successful reply.
	 */
	private List<TransferInvestItemRecordInfo> projectlist;
	private static final int INIT_LIST = 0;
	private static final int RELOADING_LIST = 1;
	private static final int ADD_LIST = 2;
	/**
	 * Set before refreshList runs and read inside the callback to choose append or replace; it is
	 * never reset.
	 */
	private int REFRESH_TAG = INIT_LIST;
	private int lastListId;
	/**
	 * Cursor sent to getTransferInvestList: still unset on the first load, empty for a reload, and
	 * the last record id of the latest page for a further page.
	 */
	private String lastId;
	private String transfer_id;
	private UserInfoPo userinfo;
	/**
	 * Raised by requestData or AddListTask and lowered at the start of the reply callback; the
	 * refresh listeners call requestData only while it is false.
	 */
	private boolean isDoingRequest;
	private String user_id;

	@Override
	protected void initData() {
		resources = getResources();
		// The starting Intent must carry extras with a transfer_id, otherwise getExtras() returns
		// null here.
		transfer_id = getIntent().getExtras().getString("transfer_id");
		mlist = new ArrayList<TransferInvestItemRecordInfo>();
		userinfo = new DataEngine().getLocalUserInfo(this);
		if (userinfo == null) {
			user_id = "";
		} else {
			user_id = userinfo.getUser_id();
		}
	}

	@Override
	protected void initViews() {

		/** 初始化BaseActivity的容器 **/
		addViewInBaseView(R.layout.project_invest_record);

		/** 设置标题条 **/
		titlemanager = TitleManager.getInstance();
		titlemanager.configLLM(R.drawable.lcf_icon_backicon,
				R.string.backtitle_project_detail, R.string.title_invest_record);
		titlemanager.pressLeftBack(this);

		amount_tv = (TextView) findViewById(R.id.project_invest_record_amount_tv);
		person_no = (TextView) findViewById(R.id.project_invest_record_person_tv);
		tv_promt = (TextView) findViewById(R.id.tv_promt);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_project_invest_record_list);
		// Which mode results depends on the layout: BOTH becomes PULL_FROM_START, and anything
		// else becomes BOTH, allowing pull-up paging.
		mPullRefreshListView
				.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH ? PullToRefreshBase.Mode.PULL_FROM_START
						: PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// requestData only sets the flag or ends the refresh; AddListTask still
						// runs afterwards even if a request is already in flight.
						if (!isDoingRequest) {
							requestData();
						}
						AddListTask();
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						if (!isDoingRequest) {
							requestData();
						}
						ReloadingListTask();
					}
				});
		/**
		 * 真正使用的ListView用PullToRefreshListView.getRefreshableView()来获取
		 */
		actualListView = mPullRefreshListView.getRefreshableView();

		/** ListView添加一个自定义的Adapter **/
		mAdapter = new TransferInvestRecordAdapter(this, mlist);
		actualListView.setAdapter(mAdapter);
	}

	@Override
	protected void loadData() {
		processLogic();
	}

	private void ReloadingListTask() {
		// Clearing the cursor makes the reload start from the first page; otherwise the last
		// paging cursor would be sent again.
		lastId = "";
		REFRESH_TAG = RELOADING_LIST;
		requestData();
		refreshList();
	}

	/**
	 * Before any page has arrived it sends nothing and does not end the refresh started by the
	 * pull. On an empty latest page, get(-1) throws, the catch swallows it, and lastId keeps its
	 * previous cursor.
	 */
	private void AddListTask() {
		REFRESH_TAG = ADD_LIST;
		if (projectlist != null) {

			try {
				lastListId = projectlist.size() - 1;
				L.i("test", "lastListId" + lastListId);
				lastId = projectlist.get(lastListId).getRecord_id();
				L.i("test", "lastID" + lastId);
			} catch (Exception e) {
			}
			// Offline, the spinner is stopped and no request is sent, so the computed lastId waits
			// for the next pull.
			if (!GlobalValues.isNetAvailable) {
				mPullRefreshListView.onRefreshComplete();
			} else {
				isDoingRequest = true;
				refreshList();
			}
		}
	}

	@Override
	public void onNewFragemnt() {

	}

	/**
	 * 初始加载列表
	 */
	protected void processLogic() {
		// Unlike the project screen, this sends the first request directly, while lastId is still
		// unset.
		REFRESH_TAG = INIT_LIST;
		requestData();
		mPullRefreshListView.setRefreshing(true);
		refreshList();
	}

	private void requestData() {
		L.i("test", "net stat:" + GlobalValues.isNetAvailable);
		// Sends nothing itself: offline it only ends the refresh, otherwise it marks a request as
		// in progress.
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();
		} else {
			isDoingRequest = true;
		}
	}

	private void refreshList() {
		// Each call sends the current lastId and PAZE_SIZE; the callback reads REFRESH_TAG when
		// the reply arrives, not when the request was sent.
		new DataEngine().getTransferInvestList(this, transfer_id, lastId,
				PAZE_SIZE, new SimpleCallbackAdapter<ListBean<TransferInvestListInfo>>() {
					@Override
					public boolean onlyNeedJson(String json) {
						// The flag and spinner are reset before parsing, so a reply that fails to
						// parse still ends the refresh.
						isDoingRequest = false;
						mPullRefreshListView.onRefreshComplete();
						L.i("test",
								"TransferInvestListInfo--------------:" + json);
						try {
							// Every key is read with getString before the screen is touched, so a
							// missing key throws a JSONException that skips everything below, and
							// nothing on screen changes.
							JSONObject rep = new JSONObject(json);
							String status = rep.getString("status");
							L.i("test", "status" + status);
							String server_time = rep.getString("server_time");
							L.i("test", "server_time" + server_time);
							// The success status is matched ignoring case, while error and failed
							// below match only in lower case.
							if (status.equalsIgnoreCase("success")) {
								String data = rep.getString("data");
								L.i("test", "data" + data);
								JSONObject js = new JSONObject(data);
								String desc = js.getString("desc");
								String valid = js.getString("valid");
								String invest_amount = js
										.getString("invest_amount");
								String invest_count = js
										.getString("invest_count");
								L.i("test", "desc" + desc);
								L.i("test", "valid" + valid);
								L.i("test", "invest_amount"
										+ invest_amount);
								L.i("test", "invest_count"
										+ invest_count);
								String record_list = js.getString("records");
								// fastjson maps each element of the records array onto a
								// TransferInvestItemRecordInfo.
								projectlist = JSON.parseArray(record_list,
										TransferInvestItemRecordInfo.class);
								L.i("test", "projectlist"
										+ projectlist.toString());
								// 设置投资额度和投资人数
								double amount = Double.valueOf(invest_amount);
								switch (ChechAmount(amount)) {
								// 额度小于一万，取整数
								case 0:
									amount_tv
											.setText((new StringBuilder()
													.append(String
															.valueOf((int) amount))
													.append(resources
															.getText(R.string.lcf_yuan)))
													.toString());
									break;
								// 额度大于1万，不是整万，取一位小数，最后不取整
								case 1:
									// Rounds half-even to one decimal, so 99999 gives 9.9999 and
									// shows as 10.0.
									DecimalFormat df = new DecimalFormat(
											"##0.0");
									amount_tv
											.setText((new StringBuilder()
													.append(df.format(amount / 10000))
													.append(resources
															.getText(R.string.lcf_wan)))
													.toString());
									break;
								// 额度大于1万，是整万，取整
								case 2:
									amount_tv
											.setText((new StringBuilder()
													.append(String
															.valueOf((int) (Math
																	.round((amount / 10000)))))
													.append(resources
															.getText(R.string.lcf_wan)))
													.toString());
								}
								person_no.setText(invest_count);
								// INIT_LIST and ADD_LIST append the page, while RELOADING_LIST
								// clears mlist first so the reload replaces it.
								switch (REFRESH_TAG) {
								case INIT_LIST:
									mlist.addAll(projectlist);
									mAdapter.notifyDataSetChanged();
									break;

								case RELOADING_LIST:
									mlist.clear();
									mlist.addAll(projectlist);
									mAdapter.notifyDataSetChanged();
									break;

								case ADD_LIST:
									mlist.addAll(projectlist);
									mAdapter.notifyDataSetChanged();
									break;

								}
								// Any valid value besides "1" or "0" leaves the prompt as it was.
								if ("1".equals(valid)) {
									tv_promt.setVisibility(View.GONE);
								} else if ("0".equals(valid)) {
									tv_promt.setVisibility(View.VISIBLE);
									tv_promt.setText(desc);
								}

							} else if ("error".equals(status)) {
								// The errno value of 104 logs the user out, shows msg and opens
								// the login screen; any other error code only shows msg.
								int errno = rep.getInt("errno");
								String msg = rep.getString("msg");
								if (errno == 104) {
									new UserInfoEngineImp().loginout(TransferInvestRecordActivity.this);
									Toas.showShortToast(TransferInvestRecordActivity.this, msg);
									startActivity(new Intent(TransferInvestRecordActivity.this, com.talnerex.licaifan.activity.v2.LoginActivity_.class));
								} else {
									Toas.showShortToast(TransferInvestRecordActivity.this, msg);
								}
							} else if ("failed".equals(status)) {
							} else {
								// Any status other than success, error or failed gets this fixed
								// message; failed itself shows nothing.
								Toas.showShortToast(TransferInvestRecordActivity.this, "未知返回状态错误");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						return true;
					};
				});
	}

	/**
	 * 
	 * 判断额度
	 * 
	 * @param amount
	 */
	private int ChechAmount(double amount) {
		// Returns 0 when amount / 10000 is below 1, or 1 or 2 when it is at least 1, depending on
		// whether amount % 10000 leaves a remainder. For example, 15000 gives 1 and 40000 gives 2.
		// A NaN amount keeps -1, which the callback's switch does not match.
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
