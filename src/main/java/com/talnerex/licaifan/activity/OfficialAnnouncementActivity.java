/*
 * Lists official announcements page by page, with pull-to-refresh and load-more. The first page is
 * requested with an empty id, and each later page passes the id of the last item received, kept in
 * last_id. A response with fewer than PAGE_SIZE items marks the end, and isRefresh makes the next
 * result replace the list rather than extend it. Every outcome of a request hides the progress
 * bar, stops the refresh spinner and completes the bottom loader: success, empty result, server
 * error, network failure or no connectivity. Tapping an item opens its article page in
 * WebActivity.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.OfficialAnnouncementAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.DiscoverGonggaoListInfo;
import com.talnerex.licaifan.bean.WebBundle;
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
 * gonggao
 */
public class OfficialAnnouncementActivity extends UmengAnalysisActivity {
    protected MaterialProgressBar mProgressBar;
    protected SwipeListView mListView;
    protected OfficialAnnouncementAdapter mAdapter;
    protected List<DiscoverGonggaoListInfo> listsModels;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set by a pull-to-refresh and cleared by the next response, which then clears the adapter and
     * listsModels before adding its items.
     */
    private boolean isRefresh = false;
    /**
     * Id of the last item loaded, sent as min_id to fetch the page after it. An empty value
     * requests the first page.
     */
    private String last_id = "";
    /**
     * Page size used to detect the last page; a shorter response ends paging.
     */
    private static final int PAGE_SIZE = 10;//步长
    /**
     * Set once a page shorter than PAGE_SIZE arrives. It blocks further load-more calls until
     * refreshData resets it.
     */
    private boolean isLastItem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_announcement);
        initActivity();
    }

    private void initActivity() {

        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mListView = (SwipeListView) findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) findViewById(R.id.progressBar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
    }

    private void bindListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with an empty id are ignored. Otherwise the article URL is built from
                // Api.BASE_URL and the item id, then handed to WebActivity in a WebBundle under
                // "web_bundle".
                DiscoverGonggaoListInfo info = (DiscoverGonggaoListInfo) mAdapter.getItem((int) id);
                if (!TextUtils.isEmpty(info.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("web_bundle", new WebBundle("公告详情", Api.BASE_URL + "article/view?id=" + info.getId()));
                    Intent intent = new Intent(OfficialAnnouncementActivity.this, WebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLastItem) {
                    // While a refresh is pending, the bottom load asks for the first page instead
                    // of continuing from last_id.
                    loadData(isRefresh ? "" : last_id);
                }


            }
        });
    }

    private void initData() {

        getSupportActionBar().setTitle("平台公告");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, this);
        listsModels = new ArrayList<>();
        mAdapter = new OfficialAnnouncementAdapter(this);
        // The adapter is wrapped for card animations, and the wrapper is what the list displays.
        // Data is still added and cleared through mAdapter.
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        loadData("");
    }

    private void initView() {

    }

    private void loadNoticeList(final String min_id) {

        ApiEngine.getInstance().getOfficialAnnouncement(min_id, new ApiCallback<ListResultResponse<DiscoverGonggaoListInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<DiscoverGonggaoListInfo> response) {
                super.onSuccess(response);
                List<DiscoverGonggaoListInfo> list = response.getData();
                // A non-empty page goes to getResult; an empty one ends paging right here.
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    if (isRefresh) {
                        isRefresh = false;
                        mAdapter.clear();
                        listsModels.clear();
                    }
                    // After any refresh clear, the footer text depends on whether items remain:
                    // with items it says there are no more, otherwise that there are none.
                    if (listsModels.size() > 0) {
                        mListView.setFooterNoMoreText("没有更多的公告啦~");
                    } else {
                        mListView.setFooterNoMoreText("暂无公告");
                    }
                    mListView.setHasMore(false);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }

            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mListView.onBottomComplete();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }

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
     * Resets both flags before asking for the first page. This allows load-more again and makes
     * the result replace the current list.
     */
    private void refreshData() {
        isLastItem = false;
        isRefresh = true;
        loadData("");
    }

    private void loadData(String min_id) {
        // Without connectivity no request is made; the loading indicators are stopped at once and
        // a toast is shown.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadNoticeList(min_id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    private void getResult(List<DiscoverGonggaoListInfo> list) {
        // With PAGE_SIZE 10, a page of 7 sets isLastItem and turns off more loading. A page of 10
        // keeps hasMore on, since another page may exist.
        if (list.size() < PAGE_SIZE) {
            isLastItem = true;
            if (list.size() > 0) {
                mListView.setFooterNoMoreText("没有更多的公告啦~");
            } else {
                mListView.setFooterNoMoreText("暂无公告");
            }
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }


        // The clear comes after the paging flags are set but before the append, so a refresh shows
        // only this page.
        if (isRefresh) {
            isRefresh = false;
            mAdapter.clear();
            listsModels.clear();

        }

        // The list is non-empty here, so its last element exists, and that element's id becomes
        // the cursor for the next load.
        last_id = list.get(list.size() - 1).getId();


        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.appendList(list);
        listsModels.addAll(list);
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        return "OfficialAnnouncementActivity";
    }
}
