/*
 * Shows the user's booked investments in an animated list with pull-to-refresh. The whole list
 * comes from one getBookInvestList call with no paging cursor. The first load runs from initView,
 * and each pull-to-refresh sets isRefresh after a half-second delay and loads again, so the old
 * rows are replaced rather than added to. Reaching the bottom never requests data; it only shows
 * the no-more footer and ends the bottom-loading state. listsModles is kept in step with the
 * adapter's rows.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.BookManagerAdapter;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.BookInvestInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_book_manager)
public class BookManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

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
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    @Bean
    protected BookManagerAdapter bookManagerAdapter;

    /**
     * Copy of the rows given to the adapter, cleared and filled together with it.
     */
    protected List<BookInvestInfo> listsModles;

    /**
     * True from when a delayed refresh fires until its success response is handled; it tells both
     * success branches to drop the existing rows first.
     */
    private boolean isRefresh = false;

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<>();
    }

    @AfterViews
    protected void initView(){
        initTitleBar();
        // Starts from an empty adapter, so only the first response's rows are shown.
        bookManagerAdapter.clear();

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);

        // Wrap the adapter in a card animation
        AnimationAdapter animAdapter = new CardsAnimationAdapter(bookManagerAdapter);
        // Assign the ListView to the AnimationAdapter
        animAdapter.setAbsListView(mListView);
        // The list is given the animation wrapper, while rows are still added through
        // bookManagerAdapter in getResult.
        mListView.setAdapter(animAdapter);

        loadData();

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every booking arrives in one response, so a bottom scroll has nothing to fetch;
                // it only marks the end and clears the indicators.
                mListView.setFooterNoMoreText("没有更多的预约啦~");
                mListView.setHasMore(false);
                swipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mListView.onBottomComplete();
            }
        });
    }

    private void initTitleBar(){
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");

        title_recent.setText("预约管理");
    }

    private void loadData(){
        if(hasNetWork()){
            // Fetches the complete booking list through getBookInvestList.
            loadCouponList();
        }else{
            mListView.onBottomComplete();
            // Without a network no request is made, so the indicators are reset here or they would
            // stay visible.
            swipeLayout.setRefreshing(false);
            mProgressBar.setVisibility(View.GONE);
            showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // isRefresh is set only when the runnable runs, 500 ms after the pull gesture.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                isRefresh = true;
                loadData();
            }
        }, 500);
    }

    void loadCouponList(){
        new DataEngine().getBookInvestList(this, new SimpleCallbackAdapter<ListBean<BookInvestInfo>>(){
            @Override
            public void onSuccess(ListBean<BookInvestInfo> infoListBean) {
                super.onSuccess(infoListBean);

                List<BookInvestInfo> data = infoListBean.getData();
                if (data!=null && data.size()>0){
                    getResult(data);
                }else {
                    // An empty refresh result still clears the old rows, so the list shows nothing
                    // instead of stale bookings. Resetting isRefresh keeps a later response from
                    // clearing again.
                    if(isRefresh){
                        isRefresh = false;
                        bookManagerAdapter.clear();
                        listsModles.clear();
                    }
                    mListView.setFooterNoMoreText("没有更多的预约啦~");
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();

                }
            }

            // Errors and failures are shown as toasts and end the loading state. The prefixes "Error:" and "Failed:"
            // tell the two callback paths apart.
            @Override
            public void onError(Context context, ErrorBean errorBean) {
                super.onError(context, errorBean);
                swipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                showShortToast("Error:"+errorBean.getMsg());
            }

            @Override
            public void onFailure(Context context, Throwable throwable, int code, String error) {
                super.onFailure(context, throwable, code, error);
                swipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                showShortToast("Failed:"+error);
            }
        });
    }

    @Click(R.id.top_head_container)
    void back(){
        finish();
    }

    public void getResult(List<BookInvestInfo> infos){
        // Example: a refresh that returns four bookings clears every old row and shows just those
        // four; a response with no refresh pending appends its rows after the current ones.
        if(isRefresh){
            isRefresh = false;
            bookManagerAdapter.clear();
            listsModles.clear();
        }

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        // This appendList takes only the list, with no second argument.
        bookManagerAdapter.appendList(infos);
        listsModles.addAll(infos);
        mListView.onBottomComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span matches the foreground
        // time.
        MobclickAgent.onPageStart("BookManagerActivity");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("BookManagerActivity");
    }

}
