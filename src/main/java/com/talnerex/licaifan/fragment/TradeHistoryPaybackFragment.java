/*
 * Shows a paged list of payback transaction records from ApiEngine, ten per request, with
 * pull-to-refresh, a load when the list bottom is reached, and a date label that follows
 * scrolling. onCreateView inflates the layout and runs bindView, bindListener and initData in that
 * order, and initData issues the first loadData(""). loadData checks connectivity and calls
 * loadList, whose callback passes non-empty pages to getResult. The methods share paging state:
 * last_id is the cursor, isLastItem stops bottom loads, isRefresh tells getResult to drop old
 * rows, and isCurrentDateInit limits initCurrentDate to one write per load cycle.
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

public class TradeHistoryPaybackFragment extends UmengAnalysisFragment {
    /**
     * Number of rows requested per page, and the threshold getResult uses: a page shorter than
     * this is treated as the final one.
     */
    private static final int PAGE_SIZE = 10;

    private MaterialProgressBar mProgressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeListView mListView;
    private View mViewCurrentDate;
    private TextView mTvCurrentDate;

    private TransferHistoryAdapter mAdapter;

    /**
     * Set by the delayed refresh runnable and cleared by getResult once it has wiped the old rows,
     * so only the first page after a pull replaces the list.
     */
    private boolean isRefresh = false;
    /**
     * Cursor for the next page, passed as min_id: the log id of the last row received; an empty
     * string requests the first page.
     */
    private String last_id = "";
    /**
     * Set when a page returns fewer than PAGE_SIZE rows; blocks bottom loads until refreshData
     * clears it.
     */
    private boolean isLastItem = false;
    /**
     * Guards initCurrentDate so the date label is written at most once between resets in initData
     * and the refresh runnable.
     */
    private boolean isCurrentDateInit = false;
    /**
     * Mirrors the rows appended to the adapter; its size picks the footer text for an empty page,
     * and its first row feeds the date label.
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
     * Views must be found before listeners are attached, and the adapter must exist before
     * initData starts the first load.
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
                // Bottom reached: nothing is requested once the last page is known.
                if (!isLastItem) {
                    // While a refresh is still pending, the first page is requested again instead
                    // of continuing from last_id.
                    loadData(isRefresh ? "" : last_id);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the date label in step with scrolling, reading the adapter item two
                // positions before the first visible one: firstVisibleItem 5 shows the trimmed
                // addtime of item 3, while positions 0 and 1 leave the label unchanged.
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
        // First request with an empty cursor; isRefresh is false, so getResult appends to the
        // empty adapter.
        loadData("");
    }

    /**
     * Shows the date bar with the record's date, or hides it when info is null; either way the
     * flag turns later calls into no-ops until reset.
     */
    private void initCurrentDate(TransferHistoryInfo info) {
        if (!isCurrentDateInit) {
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
        // Offline: no request is made, and the bottom-loading, progress and refresh indicators are
        // stopped before a toast is shown, so the view never stays in a loading state.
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
        // Requests PAGE_SIZE rows after min_id; every callback branch ends by stopping the loading
        // indicators.
        ApiEngine.getInstance().getTradeHistoryOfPayback(getActivity(), min_id,String.valueOf(PAGE_SIZE), new ApiCallback<ListResultResponse<TransferHistoryInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<TransferHistoryInfo> transferHistoryInfoListResultResponse) {
                super.onSuccess(transferHistoryInfoListResultResponse);
                List<TransferHistoryInfo> list = transferHistoryInfoListResultResponse.getData();
                // Non-empty page: getResult appends it, then its first row seeds the date label if
                // not set yet.
                if (list != null && list.size() > 0) {
                    getResult(list);
                    initCurrentDate(list.get(0));
                } else {
                    // Empty page: footer text depends on whether earlier rows exist; with rows the
                    // label falls back to the first stored one, without rows it is hidden.
                    if (listsModels.size() > 0) {
                        mListView.setFooterNoMoreText("没有更多的交易记录啦~");
                        initCurrentDate(listsModels.get(0));
                    }
                    else {
                        mListView.setFooterNoMoreText("暂无交易记录");
                        initCurrentDate(null);
                    }
                    // An empty page ends paging in the list view; isLastItem is left as it was.
                    mListView.setHasMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            // Server error: only the indicators are reset, so the list, last_id and flags stay as
            // they were and a later load retries from the same cursor.
            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // Request failure: handled like a server error, resetting indicators only.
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
        // Cleared at once so bottom loads can resume once the refreshed first page arrives.
        isLastItem = false;
        // The handler and runnable are created on the first pull and reused on later pulls.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The flags are set inside the runnable so they take effect only when the
                    // delayed load actually starts.
                    isRefresh = true;
                    isCurrentDateInit = false;
                    loadData("");
                }
            };
        }
        // The first-page reload starts 500 ms after the pull.
        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * 分析数据
     */
    private void getResult(List<TransferHistoryInfo> list) {
        // Example: 7 rows is below 10, so the page is marked last and hasMore is false; 10 rows
        // sets hasMore true and another bottom load may follow.
        if (list.size() < PAGE_SIZE) {
            isLastItem = true;
            if(list.size()>0) {
                mListView.setFooterNoMoreText( "没有更多的回款记录啦~");
            } else {
                mListView.setFooterNoMoreText( "暂无回款记录");
            }
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }
        // On the first page after a refresh, old rows leave both the adapter and listsModels
        // before appending, so the list is replaced rather than extended.
        if (isRefresh) {
            isRefresh = false;
            mAdapter.clear();
            listsModels.clear();
        }
        // Advances the cursor to the last row's log id; callers pass only non-empty lists, so a
        // full page of 10 reads index 9.
        last_id = list.get(list.size() - 1).getLog_id();
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.appendList(list, true);
        listsModels.addAll(list);
        // Releases the list view's bottom-loading state so the next bottom event can fire.
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        // Fixed page name returned to the base fragment.
        return "TradeHistoryPaybackFragment";
    }
}
