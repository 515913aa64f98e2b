/*
 * Loads the user's thanks-bonus records in one unpaged request and shows them in an expandable
 * list with a header row and a plain-text footer. Both the first load and each pull-to-refresh
 * call loadData. updateUi adds the rows, clearing the adapter first only when the refresh spinner
 * is showing, and sets the footer to say either that all records are shown or that there are none.
 * Errors only stop the spinner.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.ThanksBonusAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.ThanksBonus;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.Saber;

import java.util.List;

public class InviteFriendsThanksBonusActivity extends UmengAnalysisActivity {

    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ExpandableListView mExpandableListView;
    private ThanksBonusAdapter mAdapter;
    /**
     * Built in initView; updateUi writes its message, so initView must have run before a response
     * is handled.
     */
    private TextView mFooterView;

    @Override
    protected String getPageName() {
        return "InviteFriendsThanksBonusActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_thanks_bonus);
        bindView();
        setListener();
        initData();
        initView();
    }

    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_include);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mExpandableListView = (ExpandableListView) findViewById(R.id.list);
    }

    private void setListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        mExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
    }

    private void initData() {
        mAdapter = new ThanksBonusAdapter(this);
        mExpandableListView.setAdapter(mAdapter);
        loadData();
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("答谢奖");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);

        final View headerView = LayoutInflater.from(this).inflate(R.layout.item_thanks_bonus_header, mExpandableListView, false);
        mExpandableListView.addHeaderView(headerView);

        // Footer styling: 14sp grey centred text, with Saber.dip2px(this, 16) of padding above and
        // below. It is added after the header, so the rows sit between the two.
        mFooterView = new TextView(this);
        mFooterView.setTextSize(14);
        mFooterView.setTextColor(0xFF999999);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, Saber.dip2px(this, 16), 0, Saber.dip2px(this, 16));
        mExpandableListView.addFooterView(mFooterView);
    }

    /**
     * On error or failure only the spinner stops; the list and the footer keep their current
     * content.
     */
    private void loadData() {
        ApiEngine.getInstance().getDetailOfThanksBonus(this, SPS.getUserId(), new ApiCallback<ListResultResponse<ThanksBonus>>() {
            @Override
            public void onSuccess(ListResultResponse<ThanksBonus> thanksBonusListResultResponse) {
                super.onSuccess(thanksBonusListResultResponse);
                final List<ThanksBonus> list = thanksBonusListResultResponse.getData();
                updateUi(list);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * A non-empty result replaces the rows on a refresh, while the spinner is still showing, and
     * is appended otherwise; on the first load the adapter is empty, so both cases just show the
     * list. A null or empty result changes only the footer text and leaves any earlier rows in
     * place.
     */
    private void updateUi(List<ThanksBonus> list) {
        if (list != null && list.size() > 0) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.clear();
            }
            mAdapter.appendList(list);
            mFooterView.setText("没有更多答谢奖的记录啦~");
        } else {
            mFooterView.setText("没有答谢奖的记录");
        }
        // Stopped last so that the isRefreshing check above still sees the refresh state.
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
