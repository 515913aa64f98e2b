/*
 * Shows a paged list of all trade-history records fetched from ApiEngine, ten per request, inside
 * a pull-to-refresh list that also loads more when the user reaches the bottom. Creation binds the
 * views, attaches listeners, builds the adapter and requests the first page with an empty id. Each
 * later page passes the log id of the last record received as its min_id. Non-empty pages flow
 * through getResult, which appends them to both the adapter and listsModels and decides whether
 * more pages exist. A date banner takes the add time of the first record once per load cycle and
 * then follows the scroll position.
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

public class TradeHistoryAllFragment extends UmengAnalysisFragment {

    private View mViewCurrentDate;

    private TextView mTvCurrentDate;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private SwipeListView mListView;

    private MaterialProgressBar mProgressBar;

    /**
     * Mirror of every record appended to the adapter; only its size and first element are read, to
     * choose the footer text and banner date when a page comes back empty.
     */
    private List<TransferHistoryInfo> listsModels;

    private TransferHistoryAdapter mAdapter;

    /**
     * Marks that the next non-empty page should replace the shown rows instead of being appended;
     * getResult clears it after doing so.
     */
    private boolean isRefresh = false;

    /**
     * Log id of the last record of the most recent non-empty page; bottom-reached loads pass it as
     * min_id to continue after it.
     */
    private String last_id = "";

    private static final int PAGE_SIZE = 10;

    /**
     * Becomes true once a page shorter than PAGE_SIZE arrives, which blocks further bottom loads
     * until a refresh resets it.
     */
    private boolean isLastItem = false;

    /**
     * Guards initCurrentDate so the banner is set from only the first response after creation or a
     * refresh; scrolling changes the text afterwards.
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
        // Runs when the list reaches its bottom and continues from last_id, unless the last page
        // was already short.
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
                // Positions are shifted by two before reading the adapter, so a first visible
                // position of 3 shows the date of adapter item 1; positions 0 and 1 leave the
                // banner unchanged.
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
     * Resets the banner flag and styles the refresh layout and the list. It then wraps the adapter
     * in a card animation adapter bound to the list, before making the first request with an empty
     * min_id.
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
     * A null record hides the banner because there is no data at all. Otherwise the banner is
     * shown with the record's add time passed through subTimerString. Either way the flag is set,
     * so later calls in the same cycle do nothing.
     */
    private void initCurrentDate(TransferHistoryInfo info){
        if (!isCurrentDateInit ){
            if (info == null){
                mViewCurrentDate.setVisibility(View.GONE);
                isCurrentDateInit = true;
            }else {
                mViewCurrentDate.setVisibility(View.VISIBLE);
                String currentDate = CommonTools.subTimerString(info.getAddtime());
                mTvCurrentDate.setText(currentDate);
                isCurrentDateInit = true;
            }
        }
    }

    /**
     * Without network no request is made. The bottom loader, progress bar and refresh spinner are
     * stopped here so none keeps spinning, and a toast tells the user why.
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
        // Requests PAGE_SIZE records after min_id; the page size is sent as a string.
        ApiEngine.getInstance().getAllTradeHistory(getActivity(),min_id,String.valueOf(PAGE_SIZE),new ApiCallback<ListResultResponse<TransferHistoryInfo>>(){
            @Override
            public void onSuccess(ListResultResponse<TransferHistoryInfo> response) {
                super.onSuccess(response);
                List<TransferHistoryInfo> list = response.getData();
                // A non-empty page goes through getResult, then the banner is offered its first
                // record, which only takes effect on the first response of a cycle.
                if (list != null && list.size() > 0){
                    getResult(list);
                    initCurrentDate(list.get(0));
                }else{
                    // An empty page means the end was reached. With earlier records the footer
                    // says there are no more trade records and the banner keeps the first one;
                    // with none it says there are no trade records yet and the banner is hidden.
                    // The indicators are stopped here because getResult is skipped.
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
                // Errors and failures only stop the indicators. The rows, last_id and isLastItem
                // stay as they were, so a later bottom load asks for the same page again.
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
     * isLastItem is cleared at once so bottom loads work again. The handler and runnable are
     * created on first use and reused, and the reload is posted to run 500 ms later.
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
                    // isRefresh follows network availability, so with no network the next
                    // successful page is appended rather than replacing the rows. The banner flag
                    // is cleared and the first page is requested again.
                    isRefresh = NetWorkUtils.isNetworkAvailable();
                    isCurrentDateInit = false;
                    loadData("");
                }
            };
        }
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * A page shorter than PAGE_SIZE ends paging: 7 records set isLastItem and turn hasMore off,
     * while 10 records keep hasMore on so another bottom load can run.
     */
    private void getResult(List<TransferHistoryInfo> lists){
        if (lists.size() < PAGE_SIZE){
            isLastItem =  true;
            if (lists.size()>0) {
                mListView.setFooterNoMoreText("没有更多的交易记录啦~");
            }else{
                mListView.setFooterNoMoreText("暂无交易记录");
            }
            mListView.setHasMore(false);
        }else{
            mListView.setHasMore(true);
        }
        // During a refresh the old rows are dropped from both the adapter and listsModels before
        // the new page is added, which keeps the two in step.
        if (isRefresh){
            isRefresh = false;
            mAdapter.clear();
            listsModels.clear();
        }

        // Callers only pass non-empty lists, so reading the last element is in range.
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
        return "TradeHistoryAllFragment";
    }
}
