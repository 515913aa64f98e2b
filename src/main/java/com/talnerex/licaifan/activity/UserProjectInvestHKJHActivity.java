/*
 * Lists the repayment records of one investment. initData reads invest_log_id from the intent
 * extras and creates the empty list. initViews builds the adapter over that same list object, so
 * initData must run first. loadData asks DataEngine for the records, and its success callback
 * appends them to the shared list and notifies the adapter so the ListView redraws.
 */
package com.talnerex.licaifan.activity;

import android.content.res.Resources;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.UserProjectInvestGainLogAdapter;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.UserProjectGainLog;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.view.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户理财详情投资记录
 * 
 */

public class UserProjectInvestHKJHActivity extends BaseActivity {
	private String invest_log_id;
	private List<UserProjectGainLog> mlist;
	private UserProjectInvestGainLogAdapter mAdapter;
	private TitleManager titlemanager;

	private ListView listView;
	Resources resources;

	@Override
	protected void initData() {
		resources = getResources();
		// Read from the top-level extras, matching the putExtra call made by the project detail
		// screen.
		invest_log_id = getIntent().getExtras().getString("invest_log_id");
		mlist = new ArrayList<UserProjectGainLog>();
	}

	@Override
	protected void initViews() {

		addViewInBaseView(R.layout.user_project_invest_hkjh);
		titlemanager = TitleManager.getInstance();
		titlemanager.configLLM(R.drawable.lcf_icon_backicon,
				R.string.backtitle_hkjh, R.string.title_invest_record);
		titlemanager.pressLeftBack(this);

		listView = (ListView) findViewById(R.id.listview);
		mAdapter = new UserProjectInvestGainLogAdapter(this, mlist);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void loadData() {
		DataEngine eng2 = new DataEngine();
		eng2.getUerProjectGainLog(this, invest_log_id,
				new SimpleCallbackAdapter<ListBean<UserProjectGainLog>>() {
					@Override
					public void onSuccess(ListBean<UserProjectGainLog> t) {
						super.onSuccess(t);
						// Appends to whatever the list already holds rather than replacing it; the
						// adapter sees the change only after the notify call.
						mlist.addAll(t.getData());
						mAdapter.notifyDataSetChanged();
					}
				});

	}

	


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserProjectInvestHKJHActivityScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserProjectInvestHKJHActivityScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onNewFragemnt() {

	}

}
