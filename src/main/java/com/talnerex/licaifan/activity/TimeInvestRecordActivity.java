/*
 * Lists the investment records of one project ten at a time, under a header showing the total
 * invested amount, the investor count and an optional notice. Pages come from ApiEngine, using the
 * record id of the last row already shown as the cursor and starting from an empty cursor. The
 * list's bottom listener asks for the next page, and pull-to-refresh restarts from the empty
 * cursor. The isRefresh flag links the refresh path to the response handlers, so old rows are
 * cleared only when the first page's reply arrives.
 */
package com.talnerex.licaifan.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.TimeInvestRecordAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.InvestHistoryInfo;
import com.talnerex.licaifan.bean.InvestRecordInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.text.DecimalFormat;
import java.util.List;

public class TimeInvestRecordActivity extends UmengAnalysisActivity {

    private SwipeListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by pull-to-refresh and cleared by the next successful reply; while it is true, bottom
     * loads also restart from the empty cursor.
     */
    private boolean isRefresh = false;

    private TimeInvestRecordAdapter mTimeInvestRecordAdapter;

    private Toolbar toolbar;
    private TextView amount_tv, person_no, tv_promt;
    Resources resources;

    private String project_id, user_id;
    /**
     * Cursor for the next page: the record id of the last row appended, with empty meaning the
     * first page.
     */
    private String last_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_time_invest_invest_record);
        bindView();
        setListener();
        initView();
        initData();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.tb_include);

        mListView = (SwipeListView) findViewById(R.id.lv_project_invest_record);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_project_invest_record);
        amount_tv = (TextView) findViewById(R.id.project_invest_record_amount_tv);
        person_no = (TextView) findViewById(R.id.project_invest_record_person_tv);
        tv_promt = (TextView) findViewById(R.id.tv_promt);
    }

    private void initView() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("出借记录");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, this);
    }

    private void initData() {
        mTimeInvestRecordAdapter = new TimeInvestRecordAdapter(this);
        mListView.setAdapter(mTimeInvestRecordAdapter);

        resources = getResources();
        // getExtras() returns null for an intent without extras, so the launcher must supply
        // project_id.
        project_id = getIntent().getExtras().getString("project_id");
        user_id = SPS.getUserId();

        loadData("");
    }

    private void setListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted to the current thread's message queue, so it runs after
                // onRefresh returns rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        // Re-enables bottom loading, which an earlier empty page turned off.
                        mListView.setHasMore(true);
                        loadData("");
                    }
                });
            }
        });

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a refresh is pending, a bottom load also asks for the first page, so the
                // old list's cursor is not reused.
                loadData(isRefresh ? "" : last_id);
            }
        });
    }

    private void loadAccountFlowList(String min_id) {
        ApiEngine.getInstance().getProjectInvestHistory(
                project_id,
                min_id,
                "10",
                user_id,
                new ApiCallback<SingleResultResponse<InvestHistoryInfo>>() {

                    @Override
                    public void onSuccess(SingleResultResponse<InvestHistoryInfo> investHistoryInfoSingleResultResponse) {
                        super.onSuccess(investHistoryInfoSingleResultResponse);

                        InvestHistoryInfo investHistoryInfo = investHistoryInfoSingleResultResponse.getData();
                        // Double.valueOf throws on a null or non-numeric amount string, so the
                        // response must carry a number here.
                        double amount = Double.valueOf(investHistoryInfo.getInvest_amount());
                        // checkAmount picks the format. 8500 shows as "8500" with the yuan string,
                        // and 12345 as "1.2" with the ten-thousand string, since ##0.0 keeps one
                        // decimal. 30000 shows as "3" with the ten-thousand string.
                        switch (checkAmount(amount)) {
                            case 0:
                                amount_tv.setText(String.valueOf((int) amount)
                                        + resources.getText(R.string.lcf_yuan));
                                break;
                            case 1:
                                DecimalFormat df = new DecimalFormat(
                                        "##0.0");
                                amount_tv.setText((df.format(amount / 10000))
                                        + resources.getText(R.string.lcf_10_thousand));
                                break;
                            case 2:
                                amount_tv.setText(String
                                        .valueOf((int) Math.round(amount / 10000))
                                        + resources.getText(R.string.lcf_10_thousand));
                                break;
                        }

                        person_no.setText(investHistoryInfo.getInvest_count());

                        // Valid "1" hides the notice and "0" shows it with desc; any other value
                        // leaves the notice as it was.
                        if ("1".equals(investHistoryInfo.getValid())) {
                            tv_promt.setVisibility(View.GONE);
                        } else if ("0".equals(investHistoryInfo.getValid())) {
                            tv_promt.setVisibility(View.VISIBLE);
                            tv_promt.setText(investHistoryInfo.getDesc());
                        }

                        List<InvestRecordInfo> list = investHistoryInfo.getRecords();
                        // A non-empty page goes to getResult. An empty or missing list marks the
                        // end: a pending refresh still clears the old rows, then the footer shows
                        // the no-more text and bottom loading stops until the next refresh.
                        if (list != null && list.size() > 0) {
                            getResult(list);
                        } else {
                            if (isRefresh) {
                                isRefresh = false;
                                mTimeInvestRecordAdapter.clear();
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                            mListView.setFooterNoMoreText("没有更多的出借记录啦~");
                            mListView.setHasMore(false);
                            mListView.onBottomComplete();
                        }
                    }

                    // Both failure paths only stop the spinners; isRefresh and last_id are kept,
                    // so a pending refresh stays pending and the list keeps its rows.
                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        mListView.onBottomComplete();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Throwable t, int code, String msg) {
                        super.onFailure(t, code, msg);
                        mListView.onBottomComplete();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Clears the adapter first when the page answers a refresh, then moves the cursor to the last
     * record id and appends. The list must be non-empty, since index size()-1 is read.
     */
    public void getResult(List<InvestRecordInfo> list) {
        if (isRefresh) {
            isRefresh = false;
            mTimeInvestRecordAdapter.clear();
        }

        last_id = list.get(list.size() - 1).getRecord_id();
        mSwipeRefreshLayout.setRefreshing(false);
        mTimeInvestRecordAdapter.appendList(list);
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        return "TimeInvestRecordActivity";
    }

    /**
     * Without a network, the spinners are stopped and a toast is shown, so neither the footer nor
     * the refresh indicator waits on a request that was never sent.
     */
    private void loadData(String min_id) {
        if (NetWorkUtils.isNetworkAvailable()) {
            loadAccountFlowList(min_id);
        } else {
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    /**
     * Returns 0 below 10000, 1 for 10000 or more with a remainder, and 2 for exact multiples of
     * 10000; negative amounts fall in case 0. A NaN amount fails both tests and returns -1, which
     * no case in the caller handles, so the amount text is left unchanged.
     */
    private int checkAmount(double amount) {
        int amountCase = -1; // 0:不足一万元,1:一万元以上且非整万,2:整万元

        double amount_wan = amount / 10000;
        if (amount_wan < 1) { // 数额不足一万
            amountCase = 0;
        }
        if (amount_wan >= 1) {
            if (amount % 10000 != 0) { // 以万为单位时有小数
                amountCase = 1;
            } else {
                amountCase = 2;
            }
        }
        return amountCase;
    }
}
