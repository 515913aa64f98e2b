/*
 * Shows the user's frozen-fund flow entries, fetched by DataEngine.getFrozenFlow, in a swipe list
 * that grows page by page. After injection, init creates the model list. initView then wires the
 * refresh layout and the animated adapter, requests the first page and hooks the list bottom to
 * the next one. Every request passes through loadData, which checks the network before loadList
 * calls the server. Non-empty pages reach getResult, which moves last_id forward and appends the
 * rows.
 */
package com.talnerex.licaifan.fragment.v2;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.TradeFrozenAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.FrozenFlowInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Frozen flow list of the 交易记录 screen (TradeActivity), as
 * TradeAccountFragment: pull-to-refresh and load-more paging, each next page requested with
 * the log id of the last entry shown.
 */
@EFragment(R.layout.v2_fragment_trade_frozen)
public class TradeFrozenFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by a pull-to-refresh. A result that arrives while it is true replaces the rows instead
     * of adding to them, and getResult clears it again.
     */
    private boolean isRefresh = false;
    /** Paging cursor sent as min_id; empty asks for the first page. */
    private String last_id = "";

    protected List<FrozenFlowInfo> listsModles;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected TradeFrozenAdapter tradeFrozenAdapter;

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<FrozenFlowInfo>();
    }

    @AfterViews
    protected void initView() {
        // Empties the injected adapter before anything is requested, so the first page lands in an
        // empty list.
        this.tradeFrozenAdapter.clear();
        this.swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        AnimationAdapter animAdapter = new CardsAnimationAdapter(tradeFrozenAdapter);
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);
        // No isRefresh here: the first page is appended to the adapter emptied above.
        loadData("");

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(last_id);
            }
        });
    }

    /**
     * Without a network no request is made. The load-more footer, progress bar and refresh spinner
     * are stopped so none keeps spinning, and a toast says why.
     */
    private void loadData(String min_id) {
        if (getMyActivity().hasNetWork()) {
            loadList(min_id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // Posted 500 ms later on a Handler of the main thread. The fragment may have lost its
        // activity by then, hence the null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getMyActivity() == null) {
                    return;
                }
                isRefresh = true;
                mListView.setHasMore(true);
                loadData("");
            }
        }, 500);
    }

    void loadList(String min_id) {
        new DataEngine().getFrozenFlow(getActivity(),min_id, new SimpleCallbackAdapter<ListBean<FrozenFlowInfo>>() {

            @Override
            public void onSuccess(ListBean<FrozenFlowInfo> response) {
                super.onSuccess(response);
                List<FrozenFlowInfo> lists = response.getData();
                // A null or empty page ends the list: the footer gets the no-more text, load-more
                // is switched off until the next pull turns it back on, and all indicators stop.
                if (lists != null && lists.size() > 0) {
                    getResult(lists);
                } else {
                    mListView.setFooterNoMoreText("没有更多的冻结流水啦~");
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            // Server error and transport failure stop the indicators but keep the rows and
            // last_id, so reaching the bottom again repeats the same request.
            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int code, String error) {
                super.onFailure(ctx, t, code, error);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    public void getResult(List<FrozenFlowInfo> lists) {
        // Old rows are dropped only when new ones arrive, so they stay on screen while the refresh
        // runs.
        if (this.isRefresh) {
            this.isRefresh = false;
            this.tradeFrozenAdapter.clear();
            this.listsModles.clear();
        }

        // The last entry's log id is the next cursor; e.g. a page ending with log id 880 makes the
        // next load-more send min_id 880.
        last_id = lists.get(lists.size()-1).getLog_id();
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        tradeFrozenAdapter.appendList(lists, true);
        listsModles.addAll(lists);
        mListView.onBottomComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: this start and the end in onPause bracket each visible span under the
        // class name.
        MobclickAgent.onPageStart("TradeFrozenFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TradeFrozenFragment");
    }
}
