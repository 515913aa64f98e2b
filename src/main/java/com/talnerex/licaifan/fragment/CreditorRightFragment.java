/*
 * Shows the creditor rights available to buy, paged by a cursor instead of a page number. initView
 * creates the adapter, binds and styles the views, and loads the first page with an empty cursor
 * before it attaches the refresh and bottom listeners. Each request sends PAGE_SIZE and the cursor
 * last_id, which is the transfer id of the last row received. A page shorter than PAGE_SIZE ends
 * paging. A pull-to-refresh sends an empty cursor with isRefresh set, so the next result replaces
 * the rows and turns paging back on. Tapping a row that has a transfer id opens
 * CreditorRightDetailActivity.
 */
package com.talnerex.licaifan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.CreditorRightDetailActivity;
import com.talnerex.licaifan.adapter.CreditorRightAdapter;
import com.talnerex.licaifan.base.UmengAnalysisFragment;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 派债权fragment
 */
public class CreditorRightFragment extends UmengAnalysisFragment {

    /**
     * Sent as the page size and compared with each result's length: 10 rows back means more may
     * follow, fewer ends paging.
     */
    private final static int PAGE_SIZE = 10;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeListView mListView;
    private CreditorRightAdapter creditorRightAdapter;
    private List<TransferInfo> transfers;
    private boolean isRefresh = false;
    /**
     * Paging cursor; an empty string asks for the first page. getResult sets it to the last
     * returned row's transfer id.
     */
    private String last_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_creditor_right, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        transfers = new ArrayList<>();
        creditorRightAdapter = new CreditorRightAdapter(getActivity());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_project_transfer_fragment);
        mListView = (SwipeListView) view.findViewById(R.id.lv_project_transfer);
        creditorRightAdapter.clear();
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, getActivity());
        // The adapter is set directly, with no animation wrapper.
        mListView.setAdapter(creditorRightAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the row up by its id cast to int; rows with a null or empty transfer id do
                // not open the detail screen.
                TransferInfo transferInfo = (TransferInfo) creditorRightAdapter.getItem((int) id);
                if (transferInfo != null && !TextUtils.isEmpty(transferInfo.getTransfer_id())) {
                    enterDetailActivity(transferInfo);
                }
            }
        });

        loadData("");

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The refresh passes an empty cursor instead of last_id, so it starts
                            // from the first page; last_id keeps its value until the next result
                            // replaces it.
                            isRefresh = true;
                            loadData("");
                        }
                    };
                }
                mHandler.postDelayed(mRunnable, 500);
            }
        });

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reaching the bottom requests the rows after the current cursor.
                loadData(last_id);
            }
        });
    }

    private void loadData(String last_id) {
        // When offline, no request is made; the footer and spinner are reset and a toast is shown.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadProjectList(last_id);
        } else {
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s("\u7f51\u7edc\u4e0d\u53ef\u7528");
        }
    }

    /**
     * 加载项目列表
     */
    void loadProjectList(String min_id) {
        ApiEngine.getInstance().getTransferList(String.valueOf(PAGE_SIZE), min_id, new ApiCallback<ListResultResponse<TransferInfo>>() {
            @Override
            public void onReceive(BaseResponse baseResponse) {
                super.onReceive(baseResponse);
                // Stops the refresh spinner when a response is received; the success path below
                // does not stop it itself.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ListResultResponse<TransferInfo> transferInfoListResultResponse) {
                super.onSuccess(transferInfoListResultResponse);
                List<TransferInfo> list = transferInfoListResultResponse.getData();
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    // An empty result during a refresh clears the old rows, so the empty-list
                    // footer is shown.
                    if (isRefresh) {
                        isRefresh = false;
                        creditorRightAdapter.clear();
                        transfers.clear();
                    }
                    if (transfers.size() > 0) {
                        mListView.setFooterNoMoreText("\u6ca1\u6709\u66f4\u591a\u53ef\u8d2d\u4e70\u7684\u503a\u6743\u5566~");
                    } else {
                        mListView.removeTopDivider();
                        mListView.setFooterNoMoreText("\u6ca1\u6709\u53ef\u8d2d\u4e70\u7684\u503a\u6743\u8bb0\u5f55");
                    }
                    // An empty page always ends paging, whether or not rows are already shown.
                    mListView.setHasMore(false);
                    mListView.onBottomComplete();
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
     * Example: a refresh returns 10 rows, so the old rows are cleared, hasMore is turned on,
     * last_id becomes the tenth row's id, and paging stays on because 10 is not below PAGE_SIZE. A
     * later page of 4 rows is appended and ends paging with the footer text used when rows exist.
     */
    public void getResult(List<TransferInfo> list) {
        if (isRefresh) {
            isRefresh = false;
            creditorRightAdapter.clear();
            transfers.clear();
            mListView.setHasMore(true);
        }

        // The caller passes only non-empty lists, so the last element always exists and becomes
        // the cursor for the next request.
        last_id = list.get(list.size() - 1).getTransfer_id();
        creditorRightAdapter.appendList(list, false);
        transfers.addAll(list);
        if (list.size() < PAGE_SIZE) {
            if (list.size() > 0) {
                mListView.setFooterNoMoreText("\u6ca1\u6709\u66f4\u591a\u53ef\u8d2d\u4e70\u7684\u503a\u6743\u5566~");
            } else {
                mListView.setFooterNoMoreText("\u6ca1\u6709\u53ef\u8d2d\u4e70\u7684\u503a\u6743\u8bb0\u5f55");
            }
            mListView.setHasMore(false);
        }
        mListView.onBottomComplete();
    }

    public void enterDetailActivity(TransferInfo transferInfo) {
        Intent intent = new Intent(getActivity(), CreditorRightDetailActivity.class);
        Bundle bundle = new Bundle();
        // The transfer id goes in both as its own string and inside the serialized object, and the
        // whole bundle is attached under the key "bundle" rather than merged into the intent's
        // extras.
        bundle.putString("transfer_id", transferInfo.getTransfer_id());
        bundle.putSerializable("transfer_info", transferInfo);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "CreditorRightFragment";
    }
}
