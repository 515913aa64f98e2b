/*
 * Lists the repayment plan of one transfer log. initData reads transfer_log_id from the intent
 * extras, binds an empty list to the adapter and starts the request. The success callback appends
 * the returned entries to that same list and notifies the adapter, so rows appear once the
 * response arrives.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CreditorRightSubscribeDetailRepaymentPlanAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserTransferGainLog;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightSubscribeDetailRepaymentPlanActivity extends UmengAnalysisActivity {
    private android.support.v7.widget.Toolbar toolbar;
    private ListView listView;
    private List<UserTransferGainLog> mList;
    private CreditorRightSubscribeDetailRepaymentPlanAdapter mAdapter;
    private String transfer_log_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindView has to come first because initData attaches the adapter to listView. The
        // toolbar title set in initView does not depend on the loaded data.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_repayment_plan);
        bindView();
        setListener();
        initData();
        initView();
    }

    private void bindView(){
        listView = (ListView) findViewById(R.id.listview);
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.tb_include);
    }

    private void initView(){
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("还款计划");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initData(){
        // The id is read as a top-level extra, matching how the subscribe-detail screen starts
        // this activity with putExtra("transfer_log_id", ...).
        transfer_log_id = getIntent().getExtras().getString("transfer_log_id");
        // This list is both the one given to the adapter and the one that loadData fills later.
        mList = new ArrayList<UserTransferGainLog>();
        mAdapter = new CreditorRightSubscribeDetailRepaymentPlanAdapter(this, mList);
        listView.setAdapter(mAdapter);
        loadData();
    }

    private void setListener(){

    }

    private void loadData(){
        ApiEngine.getInstance().getUserTransferGainLog(this, transfer_log_id,
                new ApiCallback<ListResultResponse<UserTransferGainLog>>(){
                    @Override
                    public void onSuccess(ListResultResponse<UserTransferGainLog> userTransferGainLogListResultResponse) {
                        super.onSuccess(userTransferGainLogListResultResponse);
                        // Rows are appended, not replaced; this is correct here because loadData
                        // runs only once, from initData.
                        mList.addAll(userTransferGainLogListResultResponse.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected String getPageName(){
        return "CreditorRightSubscribeDetailRepaymentPlanActivity";
    }
}
