/*
 * Lists the user's inviting-bonus records page by page using a cursor. mLastId holds the id of the
 * last row received: it is empty for the first page, pull-to-refresh resets it to empty, and
 * reaching the list bottom asks for the page after it. getResult appends each non-empty page and
 * uses the page size to decide whether more can follow. An empty page goes to onLoadAllData, which
 * turns paging off and picks the footer text. mList mirrors the adapter's rows so their count can
 * be checked.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.InvitingBonusAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.InvitingBonus;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsInvitingBonusActivity extends UmengAnalysisActivity {

    /**
     * Sent to the API as a string and parsed back to 10 in getResult to recognise a full page.
     */
    private static final String PAGE_SIZE = "10";
    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeListView mSwipeListView;
    private InvitingBonusAdapter mAdapter;
    private List<InvitingBonus> mList;

    /**
     * Paging cursor: the id of the last row shown, or empty to request the first page.
     */
    private String mLastId = "";

    @Override
    protected String getPageName() {
        return "InviteFriendsInvitingBonusActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_inviting_bonus);
        bindView();
        setListener();
        initData();
        initView();
    }

    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_include);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeListView = (SwipeListView) findViewById(R.id.list);
    }

    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes the refresh fetch the first page; getResult then drops
                // the old rows because the spinner is still showing.
                mLastId = "";
                loadData();
            }
        });
        mSwipeListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new InvitingBonusAdapter(this);
        mSwipeListView.setAdapter(mAdapter);
        loadData();
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("邀请奖");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);

        final View headerView = LayoutInflater.from(this).inflate(R.layout.item_inviting_bonus_header, mSwipeListView, false);
        mSwipeListView.addHeaderView(headerView);
    }

    private void loadData() {
        // On error or failure both loading indicators stop and mLastId is left unchanged, so a
        // later bottom load requests the same page again.
        ApiEngine.getInstance().getDetailOfInvitingBonus(this, SPS.getUserId(), mLastId, PAGE_SIZE, new ApiCallback<ListResultResponse<InvitingBonus>>() {
            @Override
            public void onSuccess(ListResultResponse<InvitingBonus> invitingBonusListResultResponse) {
                super.onSuccess(invitingBonusListResultResponse);
                final List<InvitingBonus> list = invitingBonusListResultResponse.getData();
                if (list != null && list.size() > 0) {
                    getResult(list);
                } else {
                    onLoadAllData();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeListView.onBottomComplete();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeListView.onBottomComplete();
            }
        });
    }

    /**
     * Reached when a page comes back null or empty. If rows are already listed, the footer says
     * there are no more; otherwise the top divider is removed and the footer reports no records.
     * In both cases paging is switched off.
     */
    private void onLoadAllData() {
        if (mList.size() > 0) {
            mSwipeListView.setFooterNoMoreText("没有更多的合伙人啦~");
        } else {
            mSwipeListView.removeTopDivider();
            mSwipeListView.setFooterNoMoreText("没有合伙人的记录");
        }
        mSwipeListView.setHasMore(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeListView.onBottomComplete();
    }

    private void getResult(List<InvitingBonus> list) {
        // A spinner that is still showing marks this as a refresh result, so the old rows are
        // dropped before the new first page is added.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mAdapter.clear();
            mList.clear();
        }
        mAdapter.appendList(list);
        // Example: the first page returns 10 rows, so the cursor becomes the tenth row's id and
        // more pages are allowed. If the next request returns 4 rows, mList holds 14 and paging
        // stops.
        mLastId = list.get(list.size() - 1).getId();
        mSwipeRefreshLayout.setRefreshing(false);
        mList.addAll(list);
        if (mList.size() > 0) {
            mSwipeListView.setFooterNoMoreText("没有更多的合伙人啦~");
        } else {
            mSwipeListView.setFooterNoMoreText("没有合伙人的记录");
        }
        // Only a full page may have more rows after it.
        mSwipeListView.setHasMore(list.size() == Integer.parseInt(PAGE_SIZE));
        mSwipeListView.onBottomComplete();
    }

}
