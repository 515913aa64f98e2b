/*
 * Shows the recommended projects for the first-investment task as a single list without paging,
 * and opens a project's detail page when one is tapped. initViews sets up the header, the refresh
 * layout and the list, then calls onRefresh for the first load; pulling down calls it again. Each
 * successful answer replaces the whole list. Bottom loading is turned off because there is only
 * ever one page.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.adapter.v2.ProjectAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.ProjectDetail;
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
 * The first-investment task (任务 "首次投资"): the recommended projects, one of which opens its
 * detail page to invest in.
 */
@EActivity(R.layout.v2_activity_task_invest_first)
public class TaskInvestFirst extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected ProjectAdapter projectAdapter;

    @AfterViews
    void initViews() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("任务");
        title_recent.setText("首次投资");
        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        // The adapter is set before the first load so that the answer fills the list on screen.
        mListView.setAdapter(projectAdapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without a network no request is made: the loading signs stop, a toast says so, and the
        // current list stays in place.
        if (!hasNetWork()) {
            stopLoading();
            showShortToast(getString(R.string.not_network));
            return;
        }
        new DataEngine().getHomeRecommendProject(this, new SimpleCallbackAdapter<ListBean<ProjectDetail>>() {
            @Override
            public void onSuccess(ListBean<ProjectDetail> t) {
                super.onSuccess(t);
                // The list is cleared only when an answer arrives, so a failed refresh keeps the
                // projects already shown.
                projectAdapter.clear();
                List<ProjectDetail> list = t.getData();
                // A missing data list leaves the list empty instead of failing.
                if (list != null) {
                    projectAdapter.appendList(list, false);
                }
                // All recommended projects come in one answer, so bottom loading is switched off.
                mListView.setHasMore(false);
                stopLoading();
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                // On error or failure the loading signs stop and the previous list stays.
                stopLoading();
            }

            @Override
            public void onFailure(Context ctx, Throwable t, int code, String error) {
                super.onFailure(ctx, t, code, error);
                stopLoading();
            }
        });
    }

    /**
     * Stops the pull-to-refresh spinner, hides the progress bar and ends the list's bottom
     * loading.
     */
    private void stopLoading() {
        swipeLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mListView.onBottomComplete();
    }

    @ItemClick(R.id.listview)
    void onItemClick(ProjectDetail info) {
        // Rows without a project id open nothing.
        if (info != null && !TextUtils.isEmpty(info.getProject_id())) {
            Intent intent = new Intent(this, ProjectDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("project_id", info.getProject_id());
            bundle.putDouble("base_amount", info.getBase_amount());
            bundle.putInt("from", 0);
            // The detail screen gets its values in a Bundle nested under the extra "bundle": the
            // project id, its base amount, and a from value of 0.
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    @Click(R.id.top_head_container)
    void back() {
        finish();
    }
}
