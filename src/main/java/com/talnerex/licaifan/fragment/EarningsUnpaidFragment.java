/*
 * Shows the user's unpaid earnings records in a pull-to-refresh list that loads more at the
 * bottom, optionally filtered by a product id. loadData checks the network and calls loadList; a
 * non-empty page is handled by getResult, and an empty page by onLoadAllData. A refresh empties
 * the minId cursor and sets isRefresh, and whichever handler runs next clears the old rows before
 * showing the result. After each page, the last row's log id becomes the cursor for the next
 * request.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.EarningsPaidAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.UserGainHistoryInfo;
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

public class EarningsUnpaidFragment extends UmengAnalysisFragment {
    /**
     * Record type sent with every request, so only unpaid entries come back.
     */
    private String TYPE_UNPAID = "unpaid";
    private SwipeListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Paging cursor: empty requests the first page; otherwise it holds the last shown row's log
     * id.
     */
    private String minId = "";
    /**
     * Sent unchanged as the page-size argument of each request.
     */
    private String pageSize = "";
    private EarningsPaidAdapter mAdapter;
    private List<UserGainHistoryInfo> listsModles;
    private String investId = "";
    private boolean isRefresh = false;
    /**
     * Becomes true at the end of initView, so setInvestId reloads only when the views exist and
     * otherwise just stores the id for the first load.
     */
    private boolean isInitializationCompleted = false;

    /**
     * A new product id restarts paging from the first page and replaces the shown rows.
     */
    public void setInvestId(String investId){
        this.investId = investId;
        if(isInitializationCompleted) {
            isRefresh = true;
            minId = "";
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_earnings,container,false);
        initView(v);
        return v;
    }

    /**
     * The adapter is attached before the first loadData, so the first response has a list to fill.
     */
    private void initView(View view) {
        listsModles = new ArrayList<>();
        mAdapter = new EarningsPaidAdapter(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_gain_record);
        mListView = (SwipeListView) view.findViewById(R.id.lv_gain_record);
        mAdapter.clear();
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());
        mListView.setAdapter(mAdapter);
        loadData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler and runnable are built once and reused by every later pull.
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = true;
                            minId = "";
                            loadData();
                        }
                    };
                }
                // After a 500 ms delay the runnable resets the cursor and flags a refresh, so the
                // next response replaces the list rather than appending to it.
                mHandler.postDelayed(mRunnable, 500);
            }
        });
        // A bottom load keeps isRefresh false, so the next page is appended after the current
        // rows.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        isInitializationCompleted = true;
    }

    /**
     * Offline, both indicators are stopped so neither keeps spinning, and the user gets a toast.
     */
    private void loadData() {
        if (NetWorkUtils.isNetworkAvailable()) {
            loadList();
        } else {
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s("网络不可用");
        }
    }

    /**
     * Fetches one page for minId, pageSize, investId and the unpaid type; an error or failure
     * stops the indicators and keeps the rows and cursor.
     */
    void loadList() {
        ApiEngine.getInstance().getGainHistory(getActivity(), minId, pageSize, investId, TYPE_UNPAID, new ApiCallback<ListResultResponse<UserGainHistoryInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<UserGainHistoryInfo> userGainHistoryInfoListResultResponse) {
                super.onSuccess(userGainHistoryInfoListResultResponse);
                List<UserGainHistoryInfo> list = userGainHistoryInfoListResultResponse.getData();
                // A null or empty page is treated as the end of the data.
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    onLoadAllData();
                }
            }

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
     * On a refresh the old rows are cleared first; the page is then appended to both the adapter
     * and listsModles, which stay in step.
     */
    public void getResult(List<UserGainHistoryInfo> list) {
        if (isRefresh) {
            isRefresh = false;
            mAdapter.clear();
            listsModles.clear();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.appendList(list);
        listsModles.addAll(list);
        mListView.onBottomComplete();
        // The last row's log id becomes the cursor: a page ending with log id "57" makes the next
        // request start after "57".
        minId = list.get(list.size() - 1).getLog_id();

    }

    // 数据加载完毕
    private void onLoadAllData() {
        // A refresh that returns nothing must still drop the stale rows, so the count check below
        // sees an empty list.
        if (isRefresh) {
            isRefresh = false;
            mAdapter.clear();
            listsModles.clear();
        }
        // Rows already shown give the "no more" footer; no rows at all gives the empty text and
        // removes the top divider.
        if (listsModles.size() > 0) {
            mListView.setFooterNoMoreText("没有更多未付息的记录啦~");
        } else {
            mListView.removeTopDivider();//移除分割线
            mListView.setFooterNoMoreText("没有未付息的记录");
        }
        // Stops further bottom-triggered loads for this list.
        mListView.setHasMore(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mListView.onBottomComplete();
    }


    @Override
    protected String getPageName() {
        return "EarningsUnpaidFragment";
    }
}
