/*
 * Shows a pull-to-refresh list of unpaid gain records for the investment named by the host
 * activity's "investId" extra, grouped under date header rows. requestData asks RepayInfoEngine
 * for the "unpaid" type, and onEventMainThread accepts only successful UserGainHistoryEvent
 * replies whose response string is "unpaid". Whether a reply replaces or extends totalList depends
 * on minId: when it is still empty at reply time, the page starts the list afresh. Pages are
 * grouped by addSectionList and shown through an adapter that holds totalList itself.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.UserGainUnpaidInfoAdapter;
import com.talnerex.licaifan.bean.Message;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.RepayInfoEngine;
import com.talnerex.licaifan.engine.imp.UserInfoEngineImp;
import com.talnerex.licaifan.event.UserGainHistoryEvent;
import com.talnerex.licaifan.tools.BeanFactory;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.ui.Toas;

import java.util.ArrayList;
import java.util.List;

public class UserGainUnpaidRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private static final int INIT_LIST = 0;
	private static final int RELOADING_LIST = 1;
	private static final int ADD_LIST = 2;
	private UserGainUnpaidInfoAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;// 默认是PullToRefreshListView
	// 变量
	private List<UserGainHistoryInfo> mlist = null;
	private ListView actualListView;
	private boolean isDoingRequest;
	private List<UserGainHistoryInfo> projectlist;
	private int lastListId;
	private String lastId;// 默认最后一个id字符串
	/**
	 * Set only in processLogic; nothing here reads it.
	 */
	private int REFRESH_TAG = 0;
	/**
	 * Date key of the last header row added by addSectionList, kept from one page to the next.
	 */
	private String LAST_SEC_INVESTDATE_TAG = "abcd";
	/**
	 * Sent as the record type and required as the response string, so replies with any other
	 * string are ignored.
	 */
	private String TYPE_UNPAID = "unpaid";

	List<UserGainHistoryInfo> plist;
	/**
	 * The adapter wraps this list, so it is changed in place and followed by notifyDataSetChanged.
	 */
	private List<UserGainHistoryInfo> totalList = new ArrayList<UserGainHistoryInfo>();

	/**
	 * Date key of the last record of the latest page, used to join a date group split across
	 * pages.
	 */
	private String saveLastMinDate = "";

	private String investId = "";

	/**
	 * Empty on the first load and after a pull-down; otherwise the last record's log id. It also
	 * decides whether a reply clears the list.
	 */
	private String minId = "";
	/**
	 * Handed to the engine; nothing here gives it a value other than empty.
	 */
	private String pageSize = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.user_gain_unpaid_fragment);
	}

	// 统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserGainUnpaidRecordFragmentScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserGainUnpaidRecordFragmentScreen");
	}

	// 请求列表数据的处理
	public void onEventMainThread(UserGainHistoryEvent event) {

		// Cleared even for events of another type, so a later pull can request again.
		isDoingRequest = false;

		Message msg = event.getMsg();
		mPullRefreshListView.onRefreshComplete();

		if (msg.isSuccess() && TYPE_UNPAID.equals(msg.getRspString())) {
			// 请求成功
			List<UserGainHistoryInfo> list = event.getUghis();
			if (list == null || list.size() == 0) {
				// 无新数据
			} else {
				List<UserGainHistoryInfo> withTagList = addSectionList(list);
				// The clear sits inside the non-empty branch, so a pull-down that returns no
				// records leaves the old rows in place.
				if ("".equals(minId)) {
					// An empty cursor means the list was requested from the start.
					totalList.clear();
					saveLastMinDate = "";
				}
				// Set after the emptiness check above, so the following pages append.
				minId = list.get(list.size() - 1).getLog_id();
				String firstItemDate = CommonTools.subTimerString(list.get(0).getFuture_date());

				// Example: the previous page ended on key K and this page opens with K, so
				// withTagList starts [header K, ...]; removing that header continues the existing
				// K group.
				if (firstItemDate != null && firstItemDate.equals(saveLastMinDate)) {
					// When this page's first item has the same date key as the previous page's last
					// item, the first entry of the tagged list is dropped before it is appended.
					withTagList.remove(0);
				}

				// Taken from the raw page, so it is always a real record's key.
				saveLastMinDate = CommonTools.subTimerString(list.get(list.size() - 1).getFuture_date());
				totalList.addAll(withTagList);
				mAdapter.notifyDataSetChanged();
			}

		} else {
			// 请求失败
			if (event.getMsg().getRspCode() == 104) {
				// Response code 104 logs the user out and toasts the server's message; unlike a
				// failed first page, nothing else is shown.
				UserInfoEngineImp userInfoEngine = new UserInfoEngineImp();
				userInfoEngine.loginout(getActivity());
				Toas.showShortToast(getActivity(), event.getMsg().getRspString());
			}
		}
	}

	// 配置
	@Override
	protected void initConfig() {
		engine = BeanFactory.getImpl(RepayInfoEngine.class);
		// getStringExtra gives null when the extra is missing, and that null reaches the engine.
		investId = getActivity().getIntent().getStringExtra("investId");
	}

	RepayInfoEngine engine;

	// 查找
	@Override
	protected void findViewById() {
		mPullRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.pulltorefresh_user_gain_unpaid_list);
	}

	// 设置监听
	@Override
	protected void setListener() {

	}

	// 初始化
	@Override
	protected void initView() {

		// Flips the widget's mode: BOTH becomes PULL_FROM_START, and any other mode becomes BOTH.
		mPullRefreshListView.setMode(mPullRefreshListView.getMode() == PullToRefreshBase.Mode.BOTH
				? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Ignored while a request is pending, apart from the label update.
				if (!isDoingRequest) {
					requestData(minId, pageSize);
				}
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (!isDoingRequest) {
					// Only the cursor is reset; the emptied minId is what makes the reply replace
					// the list.
					minId = "";
					pageSize = "";

					requestData(minId, pageSize);
				}
			}
		});

		actualListView = mPullRefreshListView.getRefreshableView();

		mAdapter = new UserGainUnpaidInfoAdapter(getActivity(), totalList);
		actualListView.setAdapter(mAdapter);

	}

	// 处理数据和逻辑
	@Override
	protected void processLogic() {
		// Requires engine from initConfig and the list view from findViewById; loads the first
		// page.
		REFRESH_TAG = 0;
		requestData(minId, pageSize);
	}

	private void requestData(String minId, String pageSize) {

		L.i("test", "net stat:" + GlobalValues.isNetAvailable);

		// Without network the indicator stops and no request is made; isDoingRequest stays false.
		if (!GlobalValues.isNetAvailable) {
			mPullRefreshListView.onRefreshComplete();

		} else {
			isDoingRequest = true;
			engine.getGainHistory(getActivity(), minId, pageSize, investId, TYPE_UNPAID);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, // The AdapterView where the
													// click happened
			final View view, // The view within the AdapterView that was clicked
			final int position, // The position of the view in the adapter
			final long id // The row id of the item that was clicked
	) {

	}

	// 增加全局的时间插入
	private List<UserGainHistoryInfo> addSectionList(List<UserGainHistoryInfo> orilist) {

		// Groups a page by date key in order of first appearance; before each group a header row
		// holding only the key is added when the check against LAST_SEC_INVESTDATE_TAG allows.
		// Example: keys A, B, A yield [header A, first, third, header B, second].
		List<UserGainHistoryInfo> newList = new ArrayList<UserGainHistoryInfo>();
		List<String> sectionTimerTypeList = new ArrayList<String>();

		for (UserGainHistoryInfo temp : orilist) {

			String sectiontype = CommonTools.subTimerString(temp.getFuture_date());

			if (!sectionTimerTypeList.contains(sectiontype)) {
				sectionTimerTypeList.add(sectiontype);
			}
		}

		for (String timerTemp : sectionTimerTypeList) {

			UserGainHistoryInfo ti = new UserGainHistoryInfo();

			if (timerTemp != LAST_SEC_INVESTDATE_TAG) {
				ti.setFuture_date(timerTemp);
				newList.add(ti);
				LAST_SEC_INVESTDATE_TAG = timerTemp;
			}

			// Rescans the whole page per key, which regroups records by date rather than keeping
			// their arrival order.
			for (UserGainHistoryInfo info : orilist) {
				String sectType = CommonTools.subTimerString(info.getFuture_date());
				if (timerTemp.equals(sectType)) {
					newList.add(info);
				}
			}
		}

		return newList;

	}

}
