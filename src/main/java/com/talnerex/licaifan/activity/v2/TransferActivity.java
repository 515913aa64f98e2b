/*
 * Shows the user's transferable holdings in a paged, pull-to-refresh swipe list, and swaps that
 * list for a fragment when the second or third tab is picked. initViews wires the list's adapter
 * chain and bottom listener, selects tab 0 and asks for page 1. loadData fetches one page; its
 * callback appends the rows, or marks the list as having no more when the page is empty.
 * page_index and isRefresh are shared by onRefresh, the bottom listener and the callback. A
 * refresh sets isRefresh so that the next successful page clears the old rows before appending.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.TransferAvailableAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.v2.TransferDoneFragment_;
import com.talnerex.licaifan.fragment.v2.TransferingFragment_;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 债权管理: the holdings that can be transferred (listed here, paged by page_index), and the
 * transfers in progress and done (TransferingFragment, TransferDoneFragment).
 */
@EActivity(R.layout.v2_activity_transfer)
public class TransferActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;
    @ViewById
    protected TextView tv_tab_available, tv_tab_ing, tv_tab_done;
    @ViewById
    protected FrameLayout fl_available, fl_fragment;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected TransferAvailableAdapter availableAdapter;

    /**
     * Filled in initViews after the views are bound, in tab order: 0 available, 1 in progress, 2
     * done. onTab and selectTab index into it.
     */
    private TextView[] tabs;
    /**
     * Index 0 stays null because the first tab is the list inside this activity. Entries 1 and 2
     * are created on first selection and then reused.
     */
    private final Fragment[] fragments = new Fragment[3];
    /**
     * Last page that loaded successfully, starting at 1. The bottom listener asks for page_index +
     * 1.
     */
    private int page_index = 1;
    /**
     * Set by onRefresh and cleared by the next successful load, which then empties the adapter
     * before appending page 1.
     */
    private boolean isRefresh = false;

    @AfterViews
    void initViews() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("我的");
        title_recent.setText("债权管理");
        tabs = new TextView[]{tv_tab_available, tv_tab_ing, tv_tab_done};

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        // The card animation wraps the adapter, and it is given the list view before it is
        // installed as the list's adapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(availableAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the page after the last loaded one. page_index moves only on success,
                // so after a failure the same page is asked for again.
                loadData(page_index + 1);
            }
        });
        // The first tab is selected before the first load, so the list container is already
        // visible when rows arrive.
        selectTab(0);
        loadData(page_index);
    }

    @Click({R.id.tv_tab_available, R.id.tv_tab_ing, R.id.tv_tab_done})
    void onTab(View v) {
        // Compares by identity against the three tab views, so a click from any other view selects
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
        fl_available.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        fl_fragment.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (position > 0) {
            // Each fragment is built once per tab and replaced into fl_fragment on every selection
            // of tab 1 or 2. For example, picking tab 2 twice reuses the same
            // TransferDoneFragment_ instance.
            if (fragments[position] == null) {
                fragments[position] = position == 1 ? new TransferingFragment_() : new TransferDoneFragment_();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragments[position]).commit();
        }
    }

    private void loadData(final int page) {
        // Without a network no request is sent, and the loaders are stopped so the pull or bottom
        // spinner does not hang.
        if (!hasNetWork()) {
            stopLoading();
            showShortToast(getString(R.string.not_network));
            return;
        }
        new DataEngine().getUserTransferAvailable(this, "available", page + "",
                new SimpleCallbackAdapter<ListBean<TransferKZRInfo>>() {
                    @Override
                    public void onSuccess(ListBean<TransferKZRInfo> t) {
                        super.onSuccess(t);
                        // page_index advances only here, once the server has answered. For
                        // example, loading page 3 from page 2 sets it to 3.
                        page_index = page;
                        List<TransferKZRInfo> datas = t.getData();
                        // Clearing here rather than in onRefresh keeps the old rows on screen
                        // until the new first page has arrived.
                        if (isRefresh) {
                            isRefresh = false;
                            availableAdapter.clear();
                        }
                        // An empty or missing page is taken as the end of the list. The footer
                        // shows the no-more text and bottom loads stop until a refresh restores
                        // hasMore.
                        if (datas != null && datas.size() > 0) {
                            availableAdapter.appendList(datas, false);
                        } else {
                            mListView.setFooterNoMoreText("没有可转让的债权啦~");
                            mListView.setHasMore(false);
                        }
                        stopLoading();
                    }

                    @Override
                    public void onError(Context ctx, ErrorBean errorBean) {
                        super.onError(ctx, errorBean);
                        stopLoading();
                    }

                    @Override
                    public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
                        super.onFailure(ctx, t, errorNo, strMsg);
                        stopLoading();
                    }
                });
    }

    /**
     * Called on every outcome (success, error, failure, no network) so that the refresh circle,
     * the progress bar and the bottom loader all end.
     */
    private void stopLoading() {
        swipeLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mListView.onBottomComplete();
    }

    @Override
    public void onRefresh() {
        // Resets paging so page 1 is fetched again, and lifts the no-more state left by an earlier
        // empty page.
        isRefresh = true;
        page_index = 1;
        mListView.setHasMore(true);
        loadData(page_index);
    }

    @Click(R.id.top_head_container)
    void back() {
        finish();
    }
}
