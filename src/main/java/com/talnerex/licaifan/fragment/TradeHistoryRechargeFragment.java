/*
 * Shows a paged list of recharge transaction records from ApiEngine, ten per request, with
 * pull-to-refresh, a load when the list bottom is reached, and a date label that follows
 * scrolling. onCreateView runs bindView, bindListener and initData in that order, and initData
 * issues the first loadData(""). loadData checks connectivity and calls loadList, whose callback
 * passes non-empty pages to getResult. The methods share paging state: last_id is the cursor,
 * isLastItem stops bottom loads, isRefresh tells getResult to drop old rows, and isCurrentDateInit
 * limits initCurrentDate to one write per load cycle.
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

public class TradeHistoryRechargeFragment extends UmengAnalysisFragment{
    /**
     * Rows requested per page; getResult treats any shorter page as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private MaterialProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeListView mListView;
    private View mViewCurrentDate;
    private TextView mTvCurrentDate;

    private TransferHistoryAdapter mAdapter;

    /**
     * Raised by the delayed refresh runnable and lowered by getResult after it clears the old
     * rows, so only the first page after a pull replaces the list.
     */
    private boolean isRefresh = false;
    /**
     * Paging cursor sent as min_id: the log id of the last row received, or an empty string for
     * the first page.
     */
    private String last_id = "";
    /**
     * Set when a page comes back shorter than PAGE_SIZE; bottom loads are ignored until
     * refreshData clears it.
     */
    private boolean isLastItem = false;
    /**
     * Lets initCurrentDate write the date label only once until initData or the refresh runnable
     * resets it.
     */
    private boolean isCurrentDateInit = false;
    /**
     * Copy of the rows shown; an empty page checks its size to choose footer text and reads its
     * first row for the date label.
     */
    private List<TransferHistoryInfo> listsModels;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tranfer_history, container, false);
        initFragment(view);
        return view;
    }

    /**
     * Order matters: views first, then listeners that use them, then the adapter and the first
     * load.
     */
    private void initFragment(View view) {
        bindView(view);
        bindListener();
        initData();
    }

    private void bindView(View v) {
        mViewCurrentDate = v.findViewById(R.id.current_date);
        mTvCurrentDate = (TextView) v.findViewById(R.id.tv_date);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) v.findViewById(R.id.progressBar);
    }

    private void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom reached: ignored once the final page has arrived.
                if (!isLastItem) {
                    // Unlike a pull, this always continues from the current cursor, even while a
                    // refresh is pending.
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
                // Updates the date label from the adapter item two positions before the first
                // visible one: with firstVisibleItem 4, item 2's trimmed addtime is shown, while
                // positions 0 and 1 change nothing.
                if (totalItemCount > 2) {
                    if (firstVisibleItem > 1) {
                        if(totalItemCount > 2) {
                            TransferHistoryInfo info = (TransferHistoryInfo) mAdapter.getItem(firstVisibleItem - 2);
                            if (info != null) {
                                String date = CommonTools.subTimerString(info.getAddtime());
                                mTvCurrentDate.setText(date);
                            }
                        }

                    }
                }
            }
        });
    }

    private void initData() {
        isCurrentDateInit = false;
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());

        listsModels = new ArrayList<TransferHistoryInfo>();
        mAdapter = new TransferHistoryAdapter(getActivity());
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // Initial request with an empty cursor; with isRefresh false, rows are appended to the
        // empty adapter.
        loadData("");
    }

    /**
     * Shows the date bar with the record's date, or hides it for null; after either case the flag
     * blocks further writes until reset.
     */
    private void initCurrentDate(TransferHistoryInfo info) {
        if(!isCurrentDateInit) {
            if (info == null) {
                mViewCurrentDate.setVisibility(View.GONE);
                isCurrentDateInit = true;
            } else {
                mViewCurrentDate.setVisibility(View.VISIBLE);
                String currentDate = CommonTools.subTimerString(info.getAddtime());
                mTvCurrentDate.setText(currentDate);
                isCurrentDateInit = true;
            }
        }
    }

    /**
     * 加载页的控制
     */
    private void loadData(String min_id) {
        // Offline: no request is made, and every loading indicator is stopped before the toast is
        // shown, so none stays spinning.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadList(min_id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    /**
     * 加载列表
     */
    private void loadList(String min_id) {
        // Fetches PAGE_SIZE recharge rows after min_id; every callback path ends by clearing the
        // loading indicators.
        ApiEngine.getInstance().getTradeHistoryOfRecharge(getActivity(), min_id, String.valueOf(PAGE_SIZE), new ApiCallback<ListResultResponse<TransferHistoryInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<TransferHistoryInfo> transferHistoryInfoListResultResponse) {
                super.onSuccess(transferHistoryInfoListResultResponse);
                List<TransferHistoryInfo> list = transferHistoryInfoListResultResponse.getData();
                // Non-empty page: getResult appends it, then its first row sets the date label if
                // still unset.
                if (list != null && list.size() > 0) {
                    getResult(list);
                    initCurrentDate(list.get(0));
                } else {
                    // Empty page: with earlier rows the footer reports no more records and the
                    // label uses the first stored row; with none the label is hidden.
                    if (listsModels.size() > 0) {
                        mListView.setFooterNoMoreText("没有更多的交易记录啦~");
                        initCurrentDate(listsModels.get(0));
                    }
                    else {
                        mListView.setFooterNoMoreText("暂无交易记录");
                        initCurrentDate(null);
                    }
                    // Paging stops in the list view, but isLastItem is not touched here.
                    mListView.setHasMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            // Server error: indicators are reset while rows, cursor and flags are kept, so the
            // next load retries the same page.
            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Request failure: same handling as a server error.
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
     * 下拉刷新数据
     */
    private void refreshData() {
        // Reset at once so bottom loads can work again after the refreshed first page.
        isLastItem = false;
        // One handler and one runnable are built on the first pull and reused afterwards.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The refresh flags change only when the delayed runnable runs, not at the
                    // moment of the pull.
                    isRefresh = true;
                    isCurrentDateInit = false;
                    loadData("");
                }
            };
        }
        // The first-page reload runs after a 500 ms delay.
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * 分析数据
     */
    private void getResult(List<TransferHistoryInfo> list) {
        // Example: 4 rows is below 10, so isLastItem is set and hasMore is false; a full 10 keeps
        // hasMore true.
        if (list.size() < PAGE_SIZE) {
            isLastItem = true;
            if(list.size()>0) {
                mListView.setFooterNoMoreText( "没有更多的充值记录啦~");
            } else {
                mListView.setFooterNoMoreText( "暂无充值记录");
            }
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }
        // First page after a refresh: clears adapter and listsModels together, keeping them in
        // step before the new rows are added.
        if (isRefresh) {
            isRefresh = false;
            mAdapter.clear();
            listsModels.clear();
        }
        // The last row's log id becomes the next cursor; the list is never empty here, so a 10-row
        // page reads index 9.
        last_id = list.get(list.size() - 1).getLog_id();
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.appendList(list, true);
        listsModels.addAll(list);
        // Ends the list view's bottom-loading state so another bottom event can trigger a load.
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        // Fixed page name returned to the base fragment.
        return "TradeHistoryRechargeFragment";
    }
}
