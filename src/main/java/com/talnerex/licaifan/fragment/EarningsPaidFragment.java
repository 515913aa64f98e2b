/*
 * Shows the signed-in user's paid earnings records in a pull-to-refresh list that loads more when
 * scrolled to the bottom, optionally filtered by a product id. Every load goes through loadData,
 * which checks the network and then calls loadList; a non-empty page goes to getResult and an
 * empty page goes to onLoadAllData. The minId cursor and the isRefresh flag tie these steps
 * together: a refresh clears minId to fetch the first page and sets isRefresh, so the old rows are
 * dropped only when the response arrives. Each page's last log id then becomes the cursor for the
 * next page.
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

public class EarningsPaidFragment extends UmengAnalysisFragment {

    private SwipeListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Record type sent with every request, so the server returns only paid entries.
     */
    private String TYPE_PAID = "paid";
    /**
     * Paging cursor: empty asks for the first page; otherwise it holds the log id of the last row
     * shown, and the next page starts after it.
     */
    private String minId = "";
    private String pageSize = "10";
    private String investId = "";//产品id
    private EarningsPaidAdapter mAdapter;
    private List<UserGainHistoryInfo> listsModles;
    /**
     * Set at the end of initView, so setInvestId only reloads once the views and adapter exist; an
     * earlier call just stores the id for the first load.
     */
    private boolean isInitializationCompleted = false;
    /**
     * Marks a load that should replace the list instead of appending to it; the response handler
     * clears it once the old rows are dropped.
     */
    private boolean isRefresh = false;
    /**
     * Switching product restarts paging from the first page and replaces the current rows with
     * that product's records.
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
     * The adapter is set on the list before the first loadData, so its response has somewhere to
     * append; the listeners are attached after that first call.
     */
    private void initView(View view) {
        listsModles = new ArrayList<>();
        mAdapter = new EarningsPaidAdapter(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_gain_record);
        mListView = (SwipeListView) view.findViewById(R.id.lv_gain_record);
        mAdapter.clear();
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView,getActivity());
        mListView.setAdapter(mAdapter);
        loadData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler and runnable are created once and reused on later pulls.
                if(mHandler== null){
                    mHandler = new Handler();
                }
                if(mRunnable == null){
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = true;
                            minId= "";
                            loadData();
                        }
                    };
                }
                // The reload runs 500 ms after the pull; the runnable resets the cursor and sets
                // isRefresh, so the next response replaces the list.
                mHandler.postDelayed(mRunnable,500);
            }
        });
        // Reaching the bottom loads the page after the current minId without setting isRefresh, so
        // the rows are appended.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        isInitializationCompleted = true;
    }
    /**
     * Offline, both loading indicators are stopped so the spinner and the footer don't hang, and
     * the user gets a toast.
     */
    private void loadData(){
        if(NetWorkUtils.isNetworkAvailable()){
            loadList();
        }
        else{
            mSwipeRefreshLayout.setRefreshing(false);
            mListView.onBottomComplete();
            ToastUtils.s("网络不可用");
        }
    }
    /**
     * Requests one page of minId, pageSize, investId and the paid type; errors and failures only
     * stop the indicators and leave the rows and cursor as they were.
     */
    void loadList(){

        ApiEngine.getInstance().getGainHistory(getActivity(),minId,pageSize,investId,TYPE_PAID,new ApiCallback<ListResultResponse<UserGainHistoryInfo>>() {

            @Override
            public void onSuccess(ListResultResponse<UserGainHistoryInfo> userGainHistoryInfoListResultResponse) {
                super.onSuccess(userGainHistoryInfoListResultResponse);
                List<UserGainHistoryInfo> list = userGainHistoryInfoListResultResponse.getData();
                // A null or empty page means there are no more records.
                if(list != null && list.size() > 0){
                    getResult(list);
                }
                else {
                    // An empty result on a refresh means the product has no records, so the stale
                    // rows are cleared before onLoadAllData checks the count.
                    if(isRefresh) {
                        isRefresh = false;
                        mAdapter.clear();
                        listsModles.clear();
                    }
                    onLoadAllData();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mSwipeRefreshLayout.setRefreshing(false);
                mListView.onBottomComplete();
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mSwipeRefreshLayout.setRefreshing(false);
                mListView.onBottomComplete();
            }
        });
    }
    /**
     * Clears first on a refresh, then appends the page to both the adapter and listsModles, which
     * mirror each other.
     */
    public void getResult(List<UserGainHistoryInfo> list){
            if( isRefresh) {
                isRefresh =false;
                mAdapter.clear();
                listsModles.clear();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.appendList(list);
            listsModles.addAll(list);
            mListView.onBottomComplete();
            // Advances the cursor. For example, if the page ends with log id "57", the next bottom
            // load passes "57" as minId.
            minId= list.get(list.size() - 1).getLog_id();

    }
    // 数据加载完毕
    private void onLoadAllData() {
        // listsModles decides the footer text: some rows shown gives the "no more" text, none
        // gives the empty-list text and drops the top divider.
        if (listsModles.size() > 0){
            mListView.setFooterNoMoreText("没有更多已付息的记录啦~");
        }
        else{
            mListView.removeTopDivider();//移除分割线
            mListView.setFooterNoMoreText("没有已付息的记录");
        }
        // Turns off further bottom loads for this list.
        mListView.setHasMore(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mListView.onBottomComplete();
    }


    @Override
    protected String getPageName() {
        return "EarningsPaidFragment";
    }
}
