/*
 * Lists the user's creditor rights whose transfer is complete, paged, with pull-to-refresh and
 * load-more at the bottom. initFragment binds views, attaches listeners, wraps the adapter and
 * requests page 1, in that order. loadData checks the network before loadTransferList calls
 * ApiEngine.getUserTransferDone with the page number. A non-empty reply goes to getResult to be
 * appended, and an empty or null reply goes to onLoadAllData to end paging. The refresh listener
 * and the callbacks share page_index and isRefresh, so a refresh replaces the list with page 1
 * instead of appending to it.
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
import com.talnerex.licaifan.adapter.CreditorRightTransferDoneAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.TransferYZRInfo;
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
 * 债权管理。已转让界面
 */
public class CreditorRightTransferDoneFragment extends UmengAnalysisFragment {

    private SwipeListView mListView;
    protected CreditorRightTransferDoneAdapter creditorRightTransferDoneAdapter;
    private SwipeRefreshLayout swipeLayout;
    protected List<TransferYZRInfo> data;
    /**
     * Current page, starting at 1; a refresh resets it and each bottom load that runs online
     * increments it.
     */
    private int page_index = 1;
    /**
     * Raised by a refresh and lowered by the next response handler, which then clears the adapter
     * and the data mirror before using the reply.
     */
    private boolean isRefresh = false;
    private MaterialProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_creditor_right_manage, container, false);
        initFragment(v);
        return v;
    }


    /**
     * The views must be bound before listeners and the adapter touch them, so bindView comes
     * first.
     */
    private void initFragment(View v) {
        bindView(v);
        bindListener();
        initData();
        initView();
    }


    private void bindView(View v) {
        swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mListView = (SwipeListView) v.findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) v.findViewById(R.id.progressBar);

    }

    private void bindListener() {
        //下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Lazily creates one handler and one runnable and reuses them; every pull posts
                // the same runnable after 500 ms.
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Turns more-loading back on, since reaching the end may have disabled
                            // it, and then requests page 1.
                            isRefresh = true;
                            page_index = 1;
                            mListView.setHasMore(true);
                            loadData(page_index);
                        }
                    };
                }
                mHandler.postDelayed(mRunnable, 500);
            }
        });

        //加载更多
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, page_index is not advanced, so a later bottom load retries the same
                // page instead of skipping one.
                if (NetWorkUtils.isNetworkAvailable()) {
                    page_index++;
                }
                loadData(page_index);
            }
        });
    }

    private void initData() {

        creditorRightTransferDoneAdapter = new CreditorRightTransferDoneAdapter(getActivity());
        data = new ArrayList<>();
        // The animation wrapper is what the list displays; the inner adapter is kept for clear and
        // appendList.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(creditorRightTransferDoneAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        // Initial page request; the progress bar is hidden only by a callback or by the offline
        // branch.
        loadData(page_index);

    }

    private void initView() {
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
    }


    private void loadData(int page_index) {
        if (NetWorkUtils.isNetworkAvailable()) {
            loadTransferList(page_index);
        } else {
            // With no network, resets the footer, the progress bar and the refresh circle, then
            // shows a toast.
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    //加载已转让的债权数据
    void loadTransferList(int page_index) {
        // Requests one page of completed transfers; each callback ends by resetting the loading
        // indicators.
        ApiEngine.getInstance()
                .getUserTransferDone(getActivity(), String.valueOf(page_index), new ApiCallback<ListResultResponse<TransferYZRInfo>>() {
                    @Override
                    public void onSuccess(ListResultResponse<TransferYZRInfo> transferYZRInfos) {
                        super.onSuccess(transferYZRInfos);
                        List<TransferYZRInfo> data = transferYZRInfos.getData();
                        // Null and empty replies are both treated as the end of the list.
                        if (data == null||data.size()<=0) {
                            onLoadAllData();
                            return;
                        }
                        getResult(data);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        // On error, the rows and page_index are kept, so only the indicators
                        // change.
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

    /**
     * On a refresh, clears the adapter and data first; then hides the progress bar and refresh
     * circle, appends the page to both and finishes the bottom load.
     */
    public void getResult(List<TransferYZRInfo> list) {
        //是刷新的情况则清除掉
        if (isRefresh) {
            isRefresh = false;
            creditorRightTransferDoneAdapter.clear();
            data.clear();
        }

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);



        //更新ui
        creditorRightTransferDoneAdapter.appendList(list,true);
        data.addAll(list);
        mListView.onBottomComplete();
    }

    private void onLoadAllData(){
        //是刷新的情况则清除掉
        if (isRefresh) {
            isRefresh = false;
            creditorRightTransferDoneAdapter.clear();
            data.clear();
        }
        // If rows are already shown, the footer says there are no more; if none are, for example
        // after a refresh that returned nothing, the top divider is removed and the no-records
        // footer is shown.
        if(data.size()>0){
            mListView.setFooterNoMoreText("没有更多已转让的债权啦~");
        }else {
            mListView.removeTopDivider();
            mListView.setFooterNoMoreText("没有已转让债权的记录");
        }
        // Disables bottom loading until the next pull-to-refresh turns it back on.
        mListView.setHasMore(false);
        swipeLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        return "CreditorRightTransferDoneFragment";
    }
}
