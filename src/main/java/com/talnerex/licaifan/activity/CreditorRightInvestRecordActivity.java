/*
 * Shows the lending records of one transfer, identified by the "transfer_id" intent extra, in a
 * pull-to-refresh list. onCreate binds the views, attaches the refresh listener and then runs
 * initData, which sets up the toolbar and adapter and starts the first load; every later load
 * comes from a swipe. Each successful response replaces the adapter's records, fills the
 * total-amount and investor-count labels, and shows or hides a prompt line based on a validity
 * flag. Success, server error and network failure all end the refresh spinner.
 */
package com.talnerex.licaifan.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CreditorRightInvestRecordAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.TransferInvestItemRecordInfo;
import com.talnerex.licaifan.bean.TransferInvestListInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CreditorRightInvestRecordActivity extends UmengAnalysisActivity {
    private ListView mListView;
    private CreditorRightInvestRecordAdapter mAdapter;
    private List<TransferInvestItemRecordInfo> mRecordList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView amount_tv, person_no;
    Resources resources;
    private String transfer_id;
    private TextView tv_promt;
    /**
     * Page size sent as a string on every request; the class never asks for further pages, so each
     * load is a single request of this size.
     */
    private static final String PAGE_SIZE = "100";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_invest_record);
        bindView();
        bindListener();
        initData();
    }


    private void bindView() {
        amount_tv = (TextView) findViewById(R.id.project_invest_record_amount_tv);
        person_no = (TextView) findViewById(R.id.project_invest_record_person_tv);
        tv_promt = (TextView) findViewById(R.id.tv_promt);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.transfer_invest_record_swipe_refresh);
        mListView = (ListView) findViewById(R.id.transfer_invest_record_list_view);

    }

    private void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }
        });
    }

    /**
     * The toolbar's up arrow closes the screen; the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("出借记录");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        resources = getResources();
        // Throws if the activity was started without extras; the id read here is reused by every
        // refresh.
        transfer_id = getIntent().getExtras().getString("transfer_id");
        mRecordList = new ArrayList<>();
        mAdapter = new CreditorRightInvestRecordAdapter(this);
        mListView.setAdapter(mAdapter);
        loadDataFromServer();
    }

    private void loadDataFromServer() {
        ApiEngine.getInstance().getTransferInvestList(transfer_id, "", PAGE_SIZE, new ApiCallback<SingleResultResponse<TransferInvestListInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<TransferInvestListInfo> response) {
                super.onSuccess(response);
                TransferInvestListInfo data = response.getData();
                String desc = data.getDesc();
                String valid = data.getValid();
                String invest_amount = data.getInvest_amount();
                String invest_count = data.getInvest_count();
                // The server's list replaces the field; the empty list created in initData only
                // stands until the first success.
                mRecordList = data.getRecords();
                double amount = Double.valueOf(invest_amount);
                // The label format depends on the size: 8500 shows as 8500 plus the yuan string,
                // 15000 as 1.5 plus the ten-thousand string, and 20000 as 2 plus the ten-thousand
                // string.
                switch (checkAmount(amount)) {
                    case 0:
                        // Casting to int drops any fraction, so 999.99 shows as 999.
                        amount_tv.setText(String.valueOf((int) amount) + resources.getText(R.string.lcf_yuan));
                        break;
                    case 1:
                        // One decimal place, so 12345 becomes 1.2345 and shows as 1.2.
                        DecimalFormat df = new DecimalFormat("##0.0");
                        amount_tv.setText(df.format(amount / 10000) + resources.getText(R.string.lcf_10_thousand));
                        break;
                    case 2:
                        amount_tv.setText(String.valueOf((int) Math.round(amount / 10000)) + resources.getText(R.string.lcf_10_thousand));
                        break;
                    default:
                        break;
                }
                person_no.setText(invest_count);
                mAdapter.setData(mRecordList);
                mAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                // Any flag value other than "1" or "0" leaves the prompt as the previous load set
                // it.
                if("1".equals(valid)) {
                    tv_promt.setVisibility(View.GONE);
                }else if("0".equals(valid)) {
                    tv_promt.setVisibility(View.VISIBLE);
                    tv_promt.setText(desc);
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Returns 0 below ten thousand (negatives included), 1 for ten thousand or more with a
     * remainder, 2 for exact multiples of ten thousand, and -1 when neither comparison holds, as
     * for NaN; the caller's default branch then leaves the label unchanged.
     */
    private int checkAmount(double amount) {
        int amountCase = -1;
        double amount_wan = amount / 10000;
        if (amount_wan < 1) {
            amountCase = 0;
        }
        if (amount_wan >= 1) {
            if (amount % 10000 != 0) {     //1.x万
                amountCase = 1;
            } else {                     //整万
                amountCase = 2;
            }
        }
        return amountCase;
    }

    /**
     * Fixed page name handed to the base activity.
     */
    @Override
    protected String getPageName() {
        return "CreditorRightInvestRecordActivity";
    }

}
