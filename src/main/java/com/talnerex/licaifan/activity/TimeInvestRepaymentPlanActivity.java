/*
 * Shows the repayment plan of one investment: it reads the invest_log_id extra, binds an empty
 * list to the adapter, and sends one ApiEngine request whose reply fills that same list.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.TimeInvestRepaymentPlanAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserProjectGainLog;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeInvestRepaymentPlanActivity extends UmengAnalysisActivity {

    private ListView listView;

    private Toolbar toolbar;
    private String invest_log_id;

    private List<UserProjectGainLog> mList;
    private TimeInvestRepaymentPlanAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_creditor_right_repayment_plan);
        bindView();
        initView();
        LoadData();
        setListener();
    }

    private void bindView() {
        listView = (ListView) findViewById(R.id.listview);
        toolbar = (Toolbar) findViewById(R.id.tb_include);
    }

    private void initView() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("还款计划");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * mList is shared with the adapter, so the callback only has to add to it and notify; the
     * adapter is set before loadData starts the request.
     */
    private void LoadData() {
        invest_log_id = getIntent().getExtras().getString("invest_log_id");

        mList = new ArrayList<>();
        mAdapter = new TimeInvestRepaymentPlanAdapter(this, mList);
        listView.setAdapter(mAdapter);
        loadData();
    }

    private void setListener() {
    }

    @Override
    protected String getPageName() {
        return "TimeInvestRepaymentPlanActivity";
    }

    /**
     * Rows are appended and never cleared, so a second call adds to the earlier rows; only
     * onSuccess is overridden, so a failed request leaves the list empty.
     */
    protected void loadData() {
        ApiEngine.getInstance().getUserProjectGainLog(
                this,
                invest_log_id,
                new ApiCallback<ListResultResponse<UserProjectGainLog>>() {
                    @Override
                    public void onSuccess(ListResultResponse<UserProjectGainLog> userProjectGainLogListResultResponse) {
                        super.onSuccess(userProjectGainLogListResultResponse);

                        // getData() must be non-null here, since size() is called on it; an empty
                        // reply skips the update.
                        if (userProjectGainLogListResultResponse.getData().size() != 0) {
                            mList.addAll(userProjectGainLogListResultResponse.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
