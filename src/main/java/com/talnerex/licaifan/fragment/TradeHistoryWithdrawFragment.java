/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and a date header.
 * onCreateView binds the views, then the listeners, then builds the adapter and requests the first
 * page with an empty cursor. Each later page is requested with last_id, the log id of the last row
 * received, and a page shorter than PAGE_SIZE ends paging. A refresh waits 500 ms, then flags the
 * next response so that it replaces the rows instead of appending to them.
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
import com.talnerex.licaifan.adapter.TransferHistoryWithdrawAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.TransferHistoryWithdrawInfo;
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

/**
 * 交易记录之提现
 *
 */
public class TradeHistoryWithdrawFragment extends UmengAnalysisFragment {

    /**
     * Hidden by every branch that ends a load, including the offline one in loadData.
     */
    private MaterialProgressBar mProgressBar;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeListView mListView;
    private TransferHistoryWithdrawAdapter mAdapter;

    /**
     * Sent to the server as the string "10"; a page of 7 rows ends paging, while a page of exactly
     * 10 keeps it open.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * Set by the delayed refresh runnable and reset by the next response. A success clears the
     * adapter and listsModels first, while an error, a failure or no network resets it without
     * clearing, so the old rows stay.
     */
    private boolean isRefresh = false;
    /**
     * Holds the same rows as the adapter, and is cleared with it; read when an empty page arrives
     * to choose the footer text and the header date.
     */
    private List<TransferHistoryWithdrawInfo> listsModels;
    /**
     * Paging cursor sent as min_id; the empty string asks for the first page.
     */
    private String last_id = "";
    /**
     * While true, the bottom listener requests nothing; refreshData resets it.
     */
    private boolean isLastItem = false; // 是否是最后一项

    private View mViewCurrentDate;
    private TextView mTvCurrentDate;
    /**
     * Makes initCurrentDate act once per load cycle; initData and the refresh runnable reset it.
     */
    private boolean isCurrentDateInit = false; // 当前日期第一次初始化

    public TradeHistoryWithdrawFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tranfer_history, container, false);
        initFragment(view);
        return view;
    }

    /**
     * bindListener needs the views found by bindView, and the scroll listener reads mAdapter,
     * which initData creates later, only when it fires.
     */
    private void initFragment(View view) {
        bindView(view);
        bindListener();
        initData();
    }

    private void bindView(View v) {
        // 当前日期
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
                if (!isLastItem) {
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
                // Once the first visible position is 2 or more, with over two rows in total, the
                // header shows the trimmed add time of adapter item firstVisibleItem - 2, so
                // position 5 reads item 3. At positions 0 and 1 the header keeps the value set by
                // initCurrentDate.
                if (totalItemCount > 2 && firstVisibleItem > 1 && totalItemCount > 2) {
                    TransferHistoryWithdrawInfo transferHistoryInfo = mAdapter.getItem(firstVisibleItem - 2);
                    if (transferHistoryInfo != null) {
                        String date = CommonTools.subTimerString(transferHistoryInfo.getAddtime());
                        mTvCurrentDate.setText(date);
                    }
                }
            }
        });
    }

    private void initData() {
        isCurrentDateInit = false;

        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());
        listsModels = new ArrayList<>();
        mAdapter = new TransferHistoryWithdrawAdapter(getActivity());
        // Rows go into the inner mAdapter while the list shows the animating wrapper, which is
        // given the list view before it is installed.
        final AnimationAdapter animationAdapter = new CardsAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        loadData("");
    }

    /**
     * Callers pass the first row, and null means there are no records, which hides the header.
     * Both branches set the flag, so later pages leave the header to the scroll listener.
     */
    private void initCurrentDate(TransferHistoryWithdrawInfo transferHistoryInfo) {
        if (!isCurrentDateInit) {

            if (transferHistoryInfo == null) {
                mViewCurrentDate.setVisibility(View.GONE);
                isCurrentDateInit = true;
            } else {
                mViewCurrentDate.setVisibility(View.VISIBLE);
                String currentDate = CommonTools.subTimerString(transferHistoryInfo.getAddtime());
                mTvCurrentDate.setText(currentDate);
                isCurrentDateInit = true;
            }
        }
    }

    /**
     * When offline, it stops the footer, the progress bar and the spinner and drops a pending
     * refresh, so the old rows remain.
     */
    private void loadData(String min_id) {
        if (NetWorkUtils.isNetworkAvailable()) {
            loadList(min_id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            isRefresh = false;
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    private void loadList(String min_id) {
        // Each callback branch below stops the footer, the refresh spinner and the progress bar.
        ApiEngine.getInstance().getTradeHistoryOfWithdraw(getActivity(), min_id, String.valueOf(PAGE_SIZE),
                new ApiCallback<ListResultResponse<TransferHistoryWithdrawInfo>>() {
                    @Override
                    public void onSuccess(ListResultResponse<TransferHistoryWithdrawInfo> transferHistoryInfoListResultResponse) {
                        super.onSuccess(transferHistoryInfoListResultResponse);

                        List<TransferHistoryWithdrawInfo> list = transferHistoryInfoListResultResponse.getData();

                        if (list != null && list.size() > 0) {
                            getResult(list);
                            initCurrentDate(list.get(0));
                        } else {
                            // Empty page: a pending refresh still clears the old rows. With 25
                            // rows already loaded, the footer says there are no more records and
                            // the header uses the first row; with 0 rows it says there are no
                            // records and the header is hidden.
                            if (isRefresh) {
                                isRefresh = false;
                                mAdapter.clear();
                                listsModels.clear();
                            }

                            if (listsModels.size() > 0) {
                                mListView.setFooterNoMoreText("没有更多的交易记录啦~");
                                initCurrentDate(listsModels.get(0));
                            } else {
                                mListView.setFooterNoMoreText("暂无交易记录");
                                initCurrentDate(null);
                            }

                            mListView.setHasMore(false);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mProgressBar.setVisibility(View.GONE);
                            mListView.onBottomComplete();
                        }
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // Drops a pending refresh without clearing, so the rows on screen stay and
                        // the next success appends to them.
                        super.onError(errorResponse);
                        mListView.onBottomComplete();
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                    }

                    @Override
                    public void onFailure(Throwable t, int code, String msg) {
                        super.onFailure(t, code, msg);
                        mListView.onBottomComplete();
                        mProgressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefresh = false;
                    }
                }
        );
    }

    /**
     * Bottom loading is re-enabled at once, and the old rows stay visible until the response to
     * the delayed reload clears them. The handler and the runnable are created on the first
     * refresh and reused after that.
     */
    private void refreshData() {
        isLastItem = false; // 请求到下一页预先设为有下一页
        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    isRefresh = true;
                    isCurrentDateInit = false; // 重新初始化当前时间
                    loadData("");
                }
            };
        }

        mHandler.postDelayed(mRunnable, 500);
    }

    /**
     * Needs a non-empty list, which loadList guarantees, because last_id is read from its last
     * row. The refresh clear must come before the append, or a refresh would show the old and new
     * rows together.
     */
    private void getResult(List<TransferHistoryWithdrawInfo> list) {

        if (list.size() < PAGE_SIZE) {
            isLastItem = true;
            if (list.size() > 0) {
                mListView.setFooterNoMoreText("没有更多的提现记录啦~");
            } else {
                mListView.setFooterNoMoreText("暂无提现记录");
            }
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }

        if (isRefresh) {
            isRefresh = false;
            mAdapter.clear();
            listsModels.clear();
        }

        // 记录下一页指向的记录id
        last_id = list.get(list.size() - 1).getLog_id();

        mProgressBar.setVisibility(View.GONE);

        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.appendList(list, true);
        listsModels.addAll(list);
        mListView.onBottomComplete();
    }

    /**
     * Supplies the base class with a fixed name for this page.
     */
    @Override
    protected String getPageName() {
        return "TradeHistoryWithdrawFragment";
    }
}
