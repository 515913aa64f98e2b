/*
 * Shows the creditor rights the user can transfer, loaded page by page. onCreateView binds the
 * views and listeners, then initData attaches the adapter and loads page 1, then initView styles
 * the list. loadData checks the network and loadTransferList requests one page by number. A page
 * with rows commits its number to page_index and goes to getResult. An empty page goes to
 * onLoadAllData, which sets the final footer and turns paging off. A pull-to-refresh or updateData
 * restarts at page 1 with isRefresh set, so the next result replaces the old rows.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.CreditorRightAvailableAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.TransferKZRInfo;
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 可转让的债权列表
 */
public class CreditorRightAvailableFragment extends UmengAnalysisFragment {

    private SwipeRefreshLayout swipeLayout;
    private SwipeListView mListView;
    protected CreditorRightAvailableAdapter creditorRightAvailableAdapter;
    private MaterialProgressBar mProgressBar;
    /**
     * Number of the last page that returned rows; it starts at 1 and is set back to 1 on refresh.
     */
    private int page_index = 1;
    /**
     * Set by the refresh runnable and updateData, and cleared by getResult or onLoadAllData,
     * whichever handles the next successful response.
     */
    private boolean isRefresh = false;
    /**
     * Holds the same rows as the adapter; its size picks the end-of-list footer text.
     */
    protected List<TransferKZRInfo> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creditor_right_manage, container, false);
        bindView(view);
        bindListener();
        initData();
        initView();
        return view;
    }

    private void bindView(View view) {
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) view.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) view.findViewById(R.id.progressBar);
    }

    private void bindListener() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler and runnable are created on the first pull and reused on later
                // pulls.
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = true;
                            page_index = 1;
                            // onLoadAllData turns hasMore off at the end of the list, so a refresh
                            // turns it back on before reloading page 1.
                            mListView.setHasMore(true);
                            loadData(page_index);
                        }
                    };
                }
                // The reload starts 500 ms after the pull gesture.
                mHandler.postDelayed(mRunnable, 500);
            }
        });
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next page is requested, and page_index advances only once that page
                // returns rows. After page 1, reaching the bottom asks for page 2, then 3, and so on.
                loadData(page_index + 1);
            }
        });
    }

    private void initData() {
        creditorRightAvailableAdapter = new CreditorRightAvailableAdapter(getActivity());
        data = new ArrayList<>();

        // The adapter is wrapped for the card animation, and the wrapper gets the list view before
        // it becomes the list's adapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(creditorRightAvailableAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        loadData(page_index);
    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
    }

    private void loadData(int page_Index) {
        // When offline, no request is made and page_index is unchanged; the indicators are reset
        // and a toast is shown.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadTransferList(page_Index);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    /**
     * 加载要转让的列表
     *
     * @param page_index 页下标
     */
    void loadTransferList(final int page_index) {
        // The parameter hides the field of the same name, so the field can only be set through the
        // qualified this below.
        ApiEngine.getInstance().getUserTransferAvailable(getActivity(), String.valueOf(page_index), new ApiCallback<ListResultResponse<TransferKZRInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<TransferKZRInfo> transferKZRInfoListResultResponse) {
                super.onSuccess(transferKZRInfoListResultResponse);
                List<TransferKZRInfo> list = transferKZRInfoListResultResponse.getData();
                if (list != null && list.size() > 0) {
                    // page_index changes only here. Example: with page_index at 2, a failed
                    // request for page 3 leaves it at 2, so the next bottom load asks for page 3
                    // again.
                    CreditorRightAvailableFragment.this.page_index = page_index;
                    getResult(list);
                } else {
                    onLoadAllData();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Errors and failures reset only the indicators; page_index and isRefresh keep
                // their values.
                super.onError(errorResponse);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    public void getResult(List<TransferKZRInfo> list) {
        // Rows are replaced when a refreshed request returns rows; an empty refresh clears them in
        // onLoadAllData. The adapter and data are cleared together, so data.size() keeps matching
        // what is shown.
        if (isRefresh) {
            isRefresh = false;
            creditorRightAvailableAdapter.clear();
            data.clear();
        }

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        creditorRightAvailableAdapter.appendList(list, true);
        data.addAll(list);
        mListView.onBottomComplete();
    }

    /**
     * 没有更多数据
     */
    private void onLoadAllData() {
        if (isRefresh) {
            isRefresh = false;
            creditorRightAvailableAdapter.clear();
            data.clear();
        }
        // With rows shown, the footer gets the text used when rows exist; with none, the top
        // divider is removed and the empty-list text is used.
        if (data.size()>0){
            mListView.setFooterNoMoreText("\u6ca1\u6709\u66f4\u591a\u53ef\u8f6c\u8ba9\u7684\u503a\u6743\u5566~");
        }else {
            mListView.removeTopDivider();
            mListView.setFooterNoMoreText("\u6ca1\u6709\u53ef\u8f6c\u8ba9\u503a\u6743\u7684\u8bb0\u5f55");
        }
        // Paging is turned off here and turned back on only by the pull-to-refresh runnable.
        mListView.setHasMore(false);
        swipeLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mListView.onBottomComplete();
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // Reloads from page 1 at once, without the 500 ms delay used by pull-to-refresh, and the
        // result replaces the shown rows.
        isRefresh = true;
        page_index = 1;
        loadData(page_index);
    }

    @Override
    protected String getPageName() {
        return "CreditorRightAvailableFragment";
    }
}
