/*
 * Shows the task list from DataEngine.getBaoxTask in a swipe-refresh list wrapped by a card
 * animation adapter. initView starts no request. onResume triggers each load through the same
 * delayed refresh a pull uses, and a CommonEvent with response code 4002 does the same. Every
 * refresh sets isRefresh, so getResult replaces the rows. The whole list comes back in one
 * request, so the bottom listener makes no request and only marks the list as having no more rows.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.TaskListBaseAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.BaoxTaskInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.event.CommonEvent;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.v2_fragment_coupon_available)
public class TaskFragmentX extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by each delayed refresh; every load comes through onRefresh, so each result replaces the
     * rows.
     */
    private boolean isRefresh = false;

    protected List<BaoxTaskInfo> listsModles;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @Bean
    protected TaskListBaseAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<BaoxTaskInfo>();
    }

    @AfterViews
    protected void initView() {
        this.adapter.clear();
        swipeLayout.setOnRefreshListener(this);

        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        // The card animation wraps the task adapter and is given the list view before it is set as
        // that view's adapter; rows are still added through adapter itself.
        AnimationAdapter animAdapter = new CardsAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);

        // Reaching the bottom loads nothing: it shows the no-more-tasks footer text, turns off
        // further paging and stops every indicator.
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setFooterNoMoreText("没有更多的任务啦~");
                mListView.setHasMore(false);
                swipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mListView.onBottomComplete();
            }
        });
    }

    /**
     * Offline, stops all indicators so none keeps spinning and shows a toast in place of the
     * request.
     */
    private void loadData() {
        if (getMyActivity().hasNetWork()) {
            loadCouponList();
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            getMyActivity().showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // Runs the load 500 ms later on the calling thread's looper; onResume and the 4002 event
        // reuse this same path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the load when the fragment has lost its activity during the delay.
                if (getMyActivity() == null) {
                    return;
                }
                isRefresh = true;
                loadData();
            }
        }, 500);
    }

    void loadCouponList() {
        new DataEngine().getBaoxTask(getMyActivity(), new SimpleCallbackAdapter<ListBean<BaoxTaskInfo>>() {

            @Override
            public void onSuccess(ListBean<BaoxTaskInfo> response) {
                super.onSuccess(response);
                List<BaoxTaskInfo> lists = response.getData();
                // An empty result reaches getResult too, which stops the indicators and, after a
                // refresh, clears the rows.
                if (lists != null) {
                    getResult(lists);
                }
            }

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

    /**
     * Called with any non-null list, empty included. After a refresh the rows are replaced, so an
     * empty response leaves an empty list with the indicators stopped.
     */
    public void getResult(List<BaoxTaskInfo> lists) {
        if (this.isRefresh) {
            this.isRefresh = false;
            this.adapter.clear();
            this.listsModles.clear();
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        adapter.appendList(lists);
        listsModles.addAll(lists);
        mListView.onBottomComplete();
    }

    /**
     * Only a CommonEvent whose response code is 4002 starts a refresh, and other codes are
     * ignored; getMsg() is dereferenced, so every event must carry a message.
     */
    public void onEventMainThread(CommonEvent event) {
        if (event.getMsg().getRspCode() == 4002){
            onRefresh();
            Log.i("test","------------  task_finish  rsp  ------------");
        }
    }

    //友盟统计有关
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TaskFragmentX");
        // Each resume reloads the whole list after the 500 ms delay and replaces the rows; this is
        // also the first load, since initView starts none.
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TaskFragmentX");
    }
}
