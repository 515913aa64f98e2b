/*
 * Shows a paged list of the user's fixed-term investment records, filtered by a spinner. Loads
 * start from three places: a spinner selection, the pull-to-refresh gesture and the list's bottom
 * listener. Each goes through loadData, which checks the network, then loadAccountFlowList, which
 * calls ApiEngine; the response goes to getResult or onLoadedAllData. These methods share mPage,
 * isRefresh and TYPE. listsModels holds the same records as the adapter and is used to look up
 * tapped rows. initView must create the adapter and listsModels before any selection or load
 * callback runs, because every one of those callbacks uses them.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.TimeInvestAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserDQInvestInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class TimeInvestActivity extends UmengAnalysisActivity {

    private AppCompatSpinner spinner;
    private Toolbar toolbar;
    private SwipeListView mListView;
    /**
     * Holds only the most recent page from the server; the full list is kept in listsModels.
     */
    private List<UserDQInvestInfo> mList;
    private TimeInvestAdapter timeInvestAdapter;
    /**
     * Every loaded record, in the same order as the adapter; item clicks look up records here.
     */
    private List<UserDQInvestInfo> listsModels;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * When true, the next successful response replaces the list instead of being appended to it.
     */
    private boolean isRefresh = false;
    /**
     * The next page to request. It starts at 1 and is increased only after a full page arrives.
     */
    private int mPage = 1;

    // 按筛选项对应的查询类型
    private String TYPE = "0";

    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_invest);

        bindView();
        setListener();
        initView();
        initData();
    }

    private void bindView() {
        spinner = (AppCompatSpinner)findViewById(R.id.spinner_direct_invest);
        toolbar = (Toolbar)findViewById(R.id.tb_direct_invest);
        mListView = (SwipeListView)findViewById(R.id.lv_direct_invest);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_direct_invest);
    }

    private void setListener(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last position is skipped, and position i reads listsModels index i - 1, so
                // position 1 is the first record. Rows whose project id is empty open nothing.
                if (i != adapterView.getCount() - 1){
                    UserDQInvestInfo udqInfo = listsModels.get(i - 1);
                    if (!TextUtils.isEmpty(udqInfo.getProject_id())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("invest_log",udqInfo.getInvest_log_id());
                        bundle.putString("project_id", udqInfo.getProject_id());
                        bundle.putString("status",udqInfo.getStatus());
                        Intent intent = new Intent(TimeInvestActivity.this, TimeInvestDetailActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the current mPage; getResult has already moved mPage forward after the
                // last full page.
                loadData(String.valueOf(mPage));
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // 下拉触发刷新事件
            @Override
            public void onRefresh() {
                // After 500 ms the paging is reset: page 1 is requested, more loading is allowed
                // again, and isRefresh makes the response replace the current records.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        isRefresh = true;
                        mPage = 1;
                        mListView.setHasMore(true);
                        loadData(String.valueOf(mPage));
                    }
                }, 500L);
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner order and the codes are not the same: position 3 sends "4", position
                // 4 sends "5" and position 5 sends "3". Any other position keeps the previous
                // TYPE.
                switch (i){
                    case 0:
                        TYPE = "0";
                        break;
                    case 1:
                        TYPE = "1";
                        break;
                    case 2:
                        TYPE = "2";
                        break;
                    case 3:
                        TYPE = "4";
                        break;
                    case 4:
                        TYPE = "5";
                        break;
                    case 5:
                        TYPE = "3";
                        break;
                    default:
                        break;
                }
                // The list is cleared at once, so records from the old filter are not shown while
                // the new filter loads.
                timeInvestAdapter.clear();
                listsModels.clear();
                isRefresh = true;
                mPage = 1;
                mListView.setHasMore(true);
                loadData(String.valueOf(mPage));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setTitle("定期项目");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_direct_invest,R.layout.view_spinner);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(adapter);

        timeInvestAdapter = new TimeInvestAdapter(this);
        // clear is called on the new, still empty adapter before it is wrapped in the animation
        // adapter.
        timeInvestAdapter.clear();

        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, this);

        AnimationAdapter animationAdapter = new CardsAnimationAdapter(timeInvestAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        listsModels = new ArrayList<>();
    }

    /**
     * Empty, so no load starts here.
     */
    private void initData() {

    }

    private void loadData(String page) {
        // Without a network, both loading indicators are stopped and mPage stays the same, so a
        // later attempt asks for the same page again.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadAccountFlowList(page);
        } else {
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }


    void loadAccountFlowList(String page){
        // Keeps the filter that was active when the request was sent. A response is dropped if the
        // spinner has changed since then, so old results are not added to the new filter's list.
        final String requestType = TYPE;
        ApiEngine.getInstance().getUserProjectInvestInfo(this, page, String.valueOf(PAGE_SIZE), TYPE,
                new ApiCallback<ListResultResponse<UserDQInvestInfo>>() {
                    @Override
                    public void onSuccess(ListResultResponse<UserDQInvestInfo> userDQInvestInfoListResultResponse) {
                        super.onSuccess(userDQInvestInfoListResultResponse);
                        if (!requestType.equals(TYPE)) {
                            return;
                        }
                        mList = userDQInvestInfoListResultResponse.getData();
                        // An empty or missing page means there is nothing more. If it came from a
                        // refresh, the old records are cleared first so a refreshed empty result
                        // shows as empty.
                        if (mList != null && mList.size() > 0){
                            getResult(mList);
                        }else{
                            if (isRefresh) {
                                isRefresh = false;
                                timeInvestAdapter.clear();
                                listsModels.clear();
                            }
                            onLoadedAllData();
                        }
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        // On an error or failure, only the indicators are stopped; mPage and
                        // hasMore stay as they were, so the next bottom load retries the same
                        // page.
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
     * Adds a non-empty page to both listsModels and the adapter, after clearing them if a refresh
     * is pending. Example with 23 records: pages 1 and 2 return 10 each, so mPage becomes 3; page
     * 3 returns 3 records, which is fewer than PAGE_SIZE, so onLoadedAllData ends the paging.
     */
    public void getResult(List<UserDQInvestInfo> list){
        if (isRefresh) {
            isRefresh = false;
            timeInvestAdapter.clear();
            listsModels.clear();
        }
        listsModels.addAll(list);
        timeInvestAdapter.appendList(list);
        mListView.onBottomComplete();
        mSwipeRefreshLayout.setRefreshing(false);
        if (list.size() == PAGE_SIZE) {
            mPage++;
        } else {
            onLoadedAllData();
        }
    }

    private void onLoadedAllData() {
        // The footer text depends on whether any record was loaded at all.
        if (listsModels.size() > 0) {
            mListView.setFooterNoMoreText("没有更多的定期项目啦~");
        } else {
            mListView.setFooterNoMoreText("没有记录");
        }
        // Bottom loads stay off until a refresh or a new spinner selection calls setHasMore(true)
        // again.
        mListView.setHasMore(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        return "TimeInvestActivity";
    }
}
