/*
 * Shows the user's investment records in one list with two tabs: direct project investments and
 * bought transfers, each with its own adapter. Choosing a tab or pulling to refresh resets the
 * paging state and loads the first page; reaching the list bottom loads the next one. Direct
 * records page by a number that grows after each non-empty page, while transfer records page by
 * the id of the last record received. A generation counter, raised on every refresh, lets each
 * callback tell whether its answer still belongs to the list on screen.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.UserProjectDetailActivity;
import com.talnerex.licaifan.adapter.v2.InvestDirectAdapter;
import com.talnerex.licaifan.adapter.v2.InvestTransferAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.UserInvestLog;
import com.talnerex.licaifan.bean.vo.UserTransferLog;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * 投资记录: the user's project investments (paged by page) and bought transfers (paged by
 * min_id), one tab each over the same list.
 */
@EActivity(R.layout.v2_activity_invest)
public class InvestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Records per request, sent as a string like the other request params.
     */
    private static final String PAGE_SIZE = "10";

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;
    @ViewById
    protected TextView tv_tab_direct, tv_tab_transfer;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected InvestDirectAdapter directAdapter;
    @Bean
    protected InvestTransferAdapter transferAdapter;

    /**
     * Which tab is showing. loadData reads it when a request starts, and ListCallback reads it
     * when the answer arrives.
     */
    private boolean isTransfer = false;
    /**
     * Next direct page to ask for, starting at 1.
     */
    private int page = 1;
    /**
     * Id of the last transfer record received. An empty value asks for the first page.
     */
    private String minId = "";
    /**
     * Raised by each onRefresh. A callback created before the raise holds an older value and drops
     * its answer.
     */
    private int generation = 0;

    @AfterViews
    void initViews() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("我的");
        title_recent.setText("投资记录");

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        // Reaching the bottom loads the next page of the current tab, leaving the paging state as
        // it is.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        selectTab(false);
    }

    @Click(R.id.tv_tab_direct)
    void onDirect() {
        selectTab(false);
    }

    @Click(R.id.tv_tab_transfer)
    void onTransfer() {
        selectTab(true);
    }

    /** A direct investment opens UserProjectDetailActivity, a bought transfer its detail. */
    @ItemClick(R.id.listview)
    void onItem(Object item) {
        // Both kinds of record reach their detail screens as a Bundle nested under the extra
        // "bundle", not as top-level extras.
        if (item instanceof UserInvestLog) {
            Bundle bundle = new Bundle();
            bundle.putString("invest_log_id", ((UserInvestLog) item).getInvest_log_id());
            bundle.putString("project_id", ((UserInvestLog) item).getProject_id());
            startActivity(new Intent(this, UserProjectDetailActivity.class).putExtra("bundle", bundle));
        } else if (item instanceof UserTransferLog) {
            Bundle bundle = new Bundle();
            bundle.putString("transfer_log_id", ((UserTransferLog) item).getTransfer_log_id());
            // The whole transfer record is passed along with its id.
            bundle.putSerializable("transfer_info", (UserTransferLog) item);
            startActivity(new Intent(this, UserInvestTransferDetail_.class).putExtra("bundle", bundle));
        }
    }

    /**
     * Shows the chosen tab's list from its first page.
     */
    private void selectTab(boolean transfer) {
        isTransfer = transfer;
        tv_tab_direct.setSelected(!transfer);
        tv_tab_transfer.setSelected(transfer);
        // The adapter is swapped before onRefresh so the first page lands in the list now showing.
        mListView.setAdapter(transfer ? transferAdapter : directAdapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        generation++;
        page = 1;
        minId = "";
        // Both adapters are cleared, so the hidden tab also starts empty when it is shown again.
        directAdapter.clear();
        transferAdapter.clear();
        // Turns bottom loading back on, in case an earlier empty page turned it off.
        mListView.setHasMore(true);
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    private void loadData() {
        // Without a network nothing is requested: the loading signs stop and a toast explains why.
        if (!hasNetWork()) {
            stopLoading();
            showShortToast(getString(R.string.not_network));
            return;
        }
        // The tab is captured now so the callback can compare it with the tab showing when the
        // answer arrives.
        final boolean transfer = isTransfer;
        if (!transfer) {
            new DataEngine().getUserInvestLog(this, "0", page + "", PAGE_SIZE,
                    new ListCallback<UserInvestLog>(transfer) {
                        @Override
                        void append(List<UserInvestLog> datas) {
                            // For example, when page 1 answers with 10 records, page becomes 2, so
                            // the next bottom load asks for page 2.
                            page++;
                            directAdapter.appendList(datas);
                        }
                    });
        } else {
            new DataEngine().getUserTransferLog(this, "0", minId, PAGE_SIZE,
                    new ListCallback<UserTransferLog>(transfer) {
                        @Override
                        void append(List<UserTransferLog> datas) {
                            // The last record's transfer_log_id becomes the cursor for the next
                            // request. For example, if a page ends with id 57, the next call
                            // passes minId 57.
                            minId = datas.get(datas.size() - 1).getTransfer_log_id();
                            transferAdapter.appendList(datas, false);
                        }
                    });
        }
    }

    /**
     * Appends a page to the tab it was asked for; an answer for a tab no longer shown is dropped.
     */
    private abstract class ListCallback<T> extends SimpleCallbackAdapter<ListBean<T>> {
        private final boolean transfer;
        /**
         * Captured when the callback is created, which is when its request is sent.
         */
        private final int gen = generation;

        ListCallback(boolean transfer) {
            this.transfer = transfer;
        }

        abstract void append(List<T> datas);

        @Override
        public void onSuccess(ListBean<T> t) {
            super.onSuccess(t);
            // For example, the user taps the transfer tab while a direct page is loading.
            // isTransfer is now true and generation has grown, so the direct page is dropped
            // rather than added to the cleared list.
            if (transfer != isTransfer || gen != generation) {
                return;
            }
            List<T> datas = t.getData();
            // An empty or missing page marks the end: the footer shows the no-more text and bottom
            // loading stops.
            if (datas != null && datas.size() > 0) {
                append(datas);
            } else {
                mListView.setFooterNoMoreText("没有更多记录啦~");
                mListView.setHasMore(false);
            }
            stopLoading();
        }

        @Override
        public void onError(Context ctx, ErrorBean errorBean) {
            super.onError(ctx, errorBean);
            // Errors and failures also stop the loading signs, so the user can refresh again.
            stopLoading();
        }

        @Override
        public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
            super.onFailure(ctx, t, errorNo, strMsg);
            stopLoading();
        }
    }

    /**
     * Stops all three loading signs: the pull-to-refresh spinner, the first-load progress bar and
     * the list's bottom loading.
     */
    private void stopLoading() {
        swipeLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mListView.onBottomComplete();
    }

    @Click(R.id.top_head_container)
    void back() {
        finish();
    }
}
