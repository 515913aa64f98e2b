/*
 * Lists the user's recharge history, fetched by DataEngine.getRechargeHistory, in a swipe list
 * filled one page at a time. init creates the model list after injection. Once views are bound,
 * initView sets up the refresh layout and the animated adapter, loads the first page and ties the
 * list bottom to loading the next. Each request goes through loadData, which checks the network
 * and then runs loadList. Non-empty answers go to getResult, which advances last_id and appends.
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
import com.talnerex.licaifan.adapter.v2.TradeRechargeAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.UserRechargeHistoryInfo;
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
 * Recharge history list of the 交易记录 screen (TradeActivity), as
 * TradeAccountFragment: pull-to-refresh and load-more paging, each next page requested with
 * the log id of the last entry shown.
 */
@EFragment(R.layout.v2_fragment_trade_recharge)
public class TradeRechargeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Raised by a pull-to-refresh. While it is true the next result replaces the rows rather than
     * extending them, and getResult lowers it again.
     */
    private boolean isRefresh = false;
    /** Paging cursor sent as min_id; empty asks for the first page. */
    private String last_id = "";

    protected List<UserRechargeHistoryInfo> listsModles;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected TradeRechargeAdapter tradeRechargeAdapter;

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<UserRechargeHistoryInfo>();
    }

    @AfterViews
    protected void initView() {
        // Clears the injected adapter before the first request, so the first page starts an empty
        // list.
        this.tradeRechargeAdapter.clear();
        this.swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        AnimationAdapter animAdapter = new CardsAnimationAdapter(tradeRechargeAdapter);
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);
        // isRefresh stays false here, so the first page is appended to the adapter cleared above.
        loadData("");

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(last_id);
            }
        });
    }

    /**
     * With no network nothing is requested. The footer, progress bar and spinner are all stopped
     * so none is left running, and a short toast explains.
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
        // Runs 500 ms later through a Handler on the main thread. By then the fragment may be
        // detached from its activity, which the check below catches.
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
        new DataEngine().getRechargeHistory(getActivity(),min_id, new SimpleCallbackAdapter<ListBean<UserRechargeHistoryInfo>>() {

            @Override
            public void onSuccess(ListBean<UserRechargeHistoryInfo> response) {
                super.onSuccess(response);
                List<UserRechargeHistoryInfo> lists = response.getData();
                // A null or empty answer marks the end: the footer shows the no-more text,
                // load-more is turned off until the next pull restores it, and every indicator
                // stops.
                if (lists != null && lists.size() > 0) {
                    getResult(lists);
                } else {
                    mListView.setFooterNoMoreText("没有更多的充值记录啦~");
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            // On a server error or a transport failure the indicators stop while rows and last_id
            // stay, so the next bottom reach sends the same min_id again.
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

    public void getResult(List<UserRechargeHistoryInfo> lists) {
        // Clearing waits for the new page, so the old rows remain visible during the refresh
        // request.
        if (this.isRefresh) {
            this.isRefresh = false;
            this.tradeRechargeAdapter.clear();
            this.listsModles.clear();
        }

        // The cursor moves to the last entry's log id; e.g. if the page ends with log id 512, the
        // next load-more sends min_id 512.
        last_id = lists.get(lists.size()-1).getLog_id();
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        tradeRechargeAdapter.appendList(lists, true);
        listsModles.addAll(lists);
        mListView.onBottomComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: this call and onPageEnd in onPause mark each span the page is shown,
        // under the class name.
        MobclickAgent.onPageStart("TradeRechargeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TradeRechargeFragment");
    }
}
