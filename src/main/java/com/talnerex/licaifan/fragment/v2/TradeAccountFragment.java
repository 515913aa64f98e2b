/*
 * Shows account flow records in a pull-to-refresh, bottom-paged list with a card animation. The
 * first load and each refresh request with an empty cursor, and the bottom listener requests the
 * next page with last_id, the log id of the last row received. An empty page ends paging: the
 * footer shows a no-more text, and the list offers no more rows until a refresh turns paging back
 * on. getResult merges each page into the adapter and listsModles, clearing both first when
 * onRefresh has set isRefresh.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.TradeAccountAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.AccountFlowInfo;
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

@EFragment(R.layout.v2_fragment_trade_account)
public class TradeAccountFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private boolean isRefresh = false;
    /**
     * Paging cursor holding the log id of the last received row; an empty value requests the first
     * page.
     */
    private String last_id = "";

    protected List<AccountFlowInfo> listsModles;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected TradeAccountAdapter tradeAccountAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<AccountFlowInfo>();
    }

    @AfterViews
    protected void initView() {
        this.tradeAccountAdapter.clear();
        this.swipeLayout.setOnRefreshListener(this);
		InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        // The animation wrapper gets the list view before it becomes the adapter; rows are still
        // added through tradeAccountAdapter.
        AnimationAdapter animAdapter = new CardsAnimationAdapter(tradeAccountAdapter);
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);
        // The first load uses an empty cursor and appends to the adapter cleared above.
        loadData("");

        // If the first page's last row has log id L, last_id becomes L, and reaching the bottom
        // requests the next page with L as min_id.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(last_id);
            }
        });
    }

    /**
     * Offline, stops every indicator so none keeps spinning and shows a toast instead of
     * requesting.
     */
    private void loadData(String min_id) {
        if (getMyActivity().hasNetWork()) {
            loadAccountFlowList(min_id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getMyActivity() == null) {
                    return;
                }
                isRefresh = true;
                // Turns paging back on after an earlier empty page turned it off, so the refreshed
                // list can page again.
                mListView.setHasMore(true);
                // The empty cursor restarts from the first page; last_id is replaced when that
                // page arrives.
                loadData("");
            }
        }, 500);
    }

    void loadAccountFlowList(String min_id) {
        new DataEngine().getAccountFlow(getActivity(),min_id, new SimpleCallbackAdapter<ListBean<AccountFlowInfo>>() {

            @Override
            public void onSuccess(ListBean<AccountFlowInfo> response) {
                super.onSuccess(response);
                List<AccountFlowInfo> lists = response.getData();
                // An empty page keeps the rows and last_id. After a refresh it also leaves
                // isRefresh set, so the next non-empty page still clears the old rows.
                if (lists != null && lists.size() > 0) {
                    getResult(lists);
                } else {
                    mListView.setFooterNoMoreText("没有更多的账户流水啦~");
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                // last_id is unchanged, so reaching the bottom again retries the same page.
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

    /**
     * Called only with non-empty pages; the cursor comes from the final item's log id, and refresh
     * clearing happens before the append.
     */
    public void getResult(List<AccountFlowInfo> lists) {
        if (this.isRefresh) {
            this.isRefresh = false;
            this.tradeAccountAdapter.clear();
            this.listsModles.clear();
        }

        last_id = lists.get(lists.size()-1).getLog_id();
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        tradeAccountAdapter.appendList(lists, true);
        listsModles.addAll(lists);
        mListView.onBottomComplete();
    }

    //友盟统计有关
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the onPageEnd call in onPause.
        MobclickAgent.onPageStart("TradeAccountFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TradeAccountFragment");
    }
}
