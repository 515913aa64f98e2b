/*
 * Lists the repayment records of one transfer. initData reads transfer_log_id from the intent
 * extras and creates the empty list. initViews binds the adapter to that same list object, reusing
 * the invest repayment layout with a different back title. loadData asks DataEngine for the
 * transfer records, and its success callback appends them to the shared list and notifies the
 * adapter so the ListView redraws. initData must run before initViews, since the adapter is built
 * over mlist.
 */
package com.talnerex.licaifan.activity;

import android.content.res.Resources;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.UserTransferGainLogAdapter;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.UserTransferGainLog;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.view.manager.TitleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户理财详情投资记录
 * 
 */

public class UserTransferHKJHActivity extends BaseActivity {
	private String transfer_log_id;
	private List<UserTransferGainLog> mlist;
	private UserTransferGainLogAdapter mAdapter;
	private TitleManager titlemanager;

	private ListView listView;
	Resources resources;

	@Override
	protected void initData() {
		resources = getResources();
		// The caller must put the id directly into the intent extras under "transfer_log_id".
		transfer_log_id = getIntent().getExtras().getString("transfer_log_id");
		L.i("test", "transfer_log_id" + transfer_log_id);
		mlist = new ArrayList<UserTransferGainLog>();
	}

	@Override
	protected void initViews() {

		addViewInBaseView(R.layout.user_project_invest_hkjh);
		titlemanager = TitleManager.getInstance();
		titlemanager.configLLM(R.drawable.lcf_icon_backicon,
				R.string.backtitle_project_detail, R.string.title_invest_record);
		titlemanager.pressLeftBack(this);

		listView = (ListView) findViewById(R.id.listview);
		mAdapter = new UserTransferGainLogAdapter(this, mlist);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void loadData() {
		DataEngine eng2 = new DataEngine();
		eng2.getUerTransferGainLog(this, transfer_log_id,
				new SimpleCallbackAdapter<ListBean<UserTransferGainLog>>() {
					@Override
					public void onSuccess(ListBean<UserTransferGainLog> t) {
						super.onSuccess(t);
						// Adds to existing entries instead of replacing them, and the notify call
						// then makes the ListView redraw with the new rows.
						mlist.addAll(t.getData());
						mAdapter.notifyDataSetChanged();
					}
				});

	}

	

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserTransferHKJHActivityScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserTransferHKJHActivityScreen");
		MobclickAgent.onResume(this);
	}



	@Override
	public void onNewFragemnt() {

	}
}
