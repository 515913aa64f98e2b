/*
 * Shows a paged list of invest trade-history records from ApiEngine, ten per request, in a
 * pull-to-refresh list that loads the next page when the bottom is reached. Setup binds the views,
 * wires the refresh, bottom and scroll listeners, attaches an animated adapter and requests the
 * first page with an empty id. Each further page is requested with the log id of the last record
 * received. getResult appends non-empty pages to the adapter and to listsModels and switches
 * paging off after a short page. A date banner is set from the first record of each load cycle,
 * then tracks the scrolled position.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.TransferHistoryAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.TransferHistoryInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class TradeHistoryInvestFragment extends UmengAnalysisFragment {

    private View mViewCurrentDate;

    private TextView mTvCurrentDate;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private SwipeListView mListView;

    private MaterialProgressBar mProgressBar;

    /**
     * Copy of the appended records; when a page comes back empty, its size and first element
     * choose the footer text and the banner date.
     */
    private List<TransferHistoryInfo> listsModels;

    private TransferHistoryAdapter mAdapter;

    /**
     * When set, the next non-empty page clears the adapter and listsModels before being added;
     * getResult resets it.
     */
    private boolean isRefresh = false;

    /**
     * Log id of the last record in the latest non-empty page, used as min_id for the next bottom
     * load.
     */
    private String last_id = "";

    private static final int PAGE_SIZE = 10;

    /**
     * Set after a page with fewer than PAGE_SIZE records so bottom loads stop; refreshData clears
     * it.
     */
    private boolean isLastItem = false;

    /**
     * Lets initCurrentDate act once per cycle; it is reset at setup and when a refresh runs.
     */
    private boolean isCurrentDateInit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tranfer_history, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view){
        bindView(view);
        bindListener();
        initData();
    }

    private void bindView(View v){
        mViewCurrentDate = v.findViewById(R.id.current_date);
        mTvCurrentDate = (TextView)v.findViewById(R.id.tv_date);
        mSwipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView)v.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) v.findViewById(R.id.progressBar);

    }

    private void bindListener(){
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Bottom-reached callback: it pages on from last_id unless paging already ended.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLastItem){
                    loadData(last_id);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible position minus two is used as the adapter index. For example,
                // position 4 shows the add time of adapter item 2, and positions below 2 change
                // nothing.
                if (totalItemCount>2 && firstVisibleItem>1){
                    if (totalItemCount>2){
                        TransferHistoryInfo info = (TransferHistoryInfo)mAdapter.getItem(firstVisibleItem - 2);
                        if (info!=null){
                            String date = CommonTools.subTimerString(info.getAddtime());
                            mTvCurrentDate.setText(date);
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the banner flag, applies the shared list and refresh styling, and wraps the adapter
     * in a card animation adapter attached to the list. It then starts the first load with an
     * empty min_id.
     */
    private void initData(){
        isCurrentDateInit = false;
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());
        listsModels = new ArrayList<TransferHistoryInfo>();
        mAdapter = new TransferHistoryAdapter(getActivity());
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        loadData("");
    }

    /**
     * With no record the banner is hidden; with one it shows the record's add time via
     * subTimerString. Both branches set the flag, so only the first call per cycle has an effect.
     */
    private void initCurrentDate(TransferHistoryInfo info){
        if (!isCurrentDateInit){
            if (info == null){
                mViewCurrentDate.setVisibility(View.GONE);
                isCurrentDateInit = true;
            }else{
                mViewCurrentDate.setVisibility(View.VISIBLE);
                String currentDate = CommonTools.subTimerString(info.getAddtime());
                mTvCurrentDate.setText(currentDate);
                isCurrentDateInit = true;
            }
        }
    }

    /**
     * When the network is unavailable the request is skipped. All three loading indicators are
     * stopped and a toast is shown instead.
     */
    private void loadData(String min_id){
        if (NetWorkUtils.isNetworkAvailable()) {
            loadList(min_id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
            return;
        }
    }

    private void loadList(String min_id) {
        // Asks the invest history endpoint for PAGE_SIZE records after min_id, with the count
        // passed as a string.
        ApiEngine.getInstance().getTradeHistoryOfInvest(getActivity(),min_id,String.valueOf(PAGE_SIZE),new ApiCallback<ListResultResponse<TransferHistoryInfo>>(){
            @Override
            public void onSuccess(ListResultResponse<TransferHistoryInfo> response) {
                super.onSuccess(response);
                List<TransferHistoryInfo> list = response.getData();
                // A non-empty page is added by getResult, and its first record is offered to the
                // banner.
                if (list != null && list.size() > 0){
                    getResult(list);
                    initCurrentDate(list.get(0));
                }else{
                    // An empty page ends paging. If rows already exist the footer says there are
                    // no more trade records and the banner keeps the first row; otherwise it says
                    // there are none yet and the banner is hidden. The indicators are stopped here
                    // because getResult does not run.
                    if (listsModels.size() > 0){
                        mListView.setFooterNoMoreText("没有更多的交易记录啦~");
                        initCurrentDate(listsModels.get(0));
                    }else{
                        mListView.setFooterNoMoreText("暂无交易记录");
                        initCurrentDate(null);
                    }
                    mListView.setHasMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                    return;
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                // On error or failure only the indicators stop. last_id and isLastItem are
                // unchanged, so the next bottom load retries the same page.
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Paging is re-enabled immediately. The handler and runnable are built lazily and reused, and
     * the reload runs 500 ms after the pull.
     */
    private void refreshData(){
        isLastItem = false;
        if (mHandler==null){
            mHandler = new Handler();
        }
        if (mRunnable==null){
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // isRefresh is always set here, so the next non-empty page replaces the list.
                    // The banner flag is reset and loading restarts from the first page.
                    isRefresh = true;
                    isCurrentDateInit = false;
                    loadData("");
                }
            };
        }
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * Fewer than PAGE_SIZE records marks the last page: 4 records set isLastItem and turn hasMore
     * off with a footer saying there are no more lending records, while exactly 10 keep hasMore
     * on.
     */
    private void getResult(List<TransferHistoryInfo> lists){
        if (lists.size() < PAGE_SIZE){
            isLastItem =  true;
            if (lists.size()>0) {
                mListView.setFooterNoMoreText("没有更多的出借记录啦~");
            }else{
                mListView.setFooterNoMoreText("暂无出借记录");
            }
            mListView.setHasMore(false);
        }else{
            mListView.setHasMore(true);
        }
        // A pending refresh empties both the adapter and listsModels first, so the new page
        // replaces the rows rather than following them.
        if (isRefresh){
            isRefresh = false;
            mAdapter.clear();
            listsModels.clear();
        }

        // Only non-empty lists reach here, so the last index is valid.
        last_id = lists.get(lists.size() - 1).getLog_id();

        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.appendList(lists,true);
        listsModels.addAll(lists);
        mListView.onBottomComplete();
    }
    /**
     * Fixed page name handed to the base fragment.
     */
    @Override
    protected String getPageName() {
        return "TradeHistoryInvestFragment";
    }
}
