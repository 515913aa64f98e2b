/*
 * Shows the UserGainHistoryInfo records from getGainHistory for the investment named by the
 * "investId" intent extra, as a paged, animated list with pull-to-refresh. Pages of PAGE_SIZE
 * records are requested with last_id, the log_id of the last record received, as the cursor; an
 * empty cursor asks for the first page. getResult treats a page shorter than PAGE_SIZE as the end
 * and sets isLastItem, so later bottom scrolls stop requesting. Pull-to-refresh clears isLastItem
 * at once and, after a half-second delay, reloads the first page and replaces the old rows. Every
 * response path resets the progress bar, the refresh spinner and the bottom-loading state.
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
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.GainRecordAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;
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

@EActivity(R.layout.v2_activity_gain_record)
public class GainRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById(R.id.top_right_text)
    protected TextView top_right_text;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.listview)
    protected SwipeListView mListView;
    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;
    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    @Bean
    protected GainRecordAdapter gainRecordAdapter;

    /**
     * Copy of the rows given to the adapter, cleared and appended together with it.
     */
    protected List<UserGainHistoryInfo> listsModles;

    /**
     * isRefresh tells getResult to drop the old rows; isLastItem, once a short page arrives,
     * blocks bottom loads until a refresh resets it.
     */
    private boolean isRefresh = false, isLastItem = false;

    /**
     * last_id is the paging cursor; investId comes from the intent and is sent with every page
     * request.
     */
    private String last_id = "", investId;

    /**
     * Both the page size sent to the server and the threshold below which a page counts as the
     * last one.
     */
    private static final int PAGE_SIZE = 10;

    @AfterInject
    protected void init() {
        listsModles = new ArrayList<>();

        // If the extra is absent this is null, and it is passed to getGainHistory as it is.
        investId = getIntent().getStringExtra("investId");
    }

    @AfterViews
    protected void initView(){
        initTitleBar();
        gainRecordAdapter.clear();

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);

        // Wrap the adapter in a card animation
        AnimationAdapter animAdapter = new CardsAnimationAdapter(gainRecordAdapter);
        // Assign the ListView to the AnimationAdapter
        animAdapter.setAbsListView(mListView);
        mListView.setAdapter(animAdapter);

        loadData("");

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the last page has been seen, bottom scrolls do nothing until a refresh.
                if(!isLastItem) {
                    loadData(isRefresh ? "" : last_id);
                }
            }
        });
    }

    private void initTitleBar(){
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");

        title_recent.setText("付息还本记录");
    }

    private void loadData(String id){
        if(hasNetWork()){
            loadNoticeList(id);
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // Cleared before the delay, so after the refresh the first page can be paged from again.
        isLastItem = false;
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                isRefresh = true;
                loadData("");
            }
        }, 500);
    }

    void loadNoticeList(String minId){
        // minId is the cursor, PAGE_SIZE+"" sends "10", and investId is passed with every page
        // request.
        new DataEngine().getGainHistory(this, minId, PAGE_SIZE+"", investId, "", new SimpleCallbackAdapter<ListBean<UserGainHistoryInfo>>(){
            @Override
            public void onSuccess(ListBean<UserGainHistoryInfo> infoListBean) {
                super.onSuccess(infoListBean);

                List<UserGainHistoryInfo> data = infoListBean.getData();
                if (data!=null && data.size()>0){
                    getResult(data);
                }else {
                    // An empty page, including one returned for a refresh, marks the end but
                    // leaves the current rows and cursor unchanged.
                    mListView.setFooterNoMoreText("没有更多的记录啦~");
                    mListView.setHasMore(false);
                    swipeLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void onError(Context ctx, ErrorBean errorBean) {
                super.onError(ctx, errorBean);
                // On error or failure isLastItem and last_id stay as they were, so the next bottom
                // scroll retries the same cursor.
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

            @Override
            public void log(String logInfo) {
                super.log(logInfo);
                // Passes request log text on to showTestLog.
                showTestLog(logInfo);
            }
        });
    }

    @Click(R.id.top_head_container)
    void back(){
        finish();
    }

    public void getResult(List<UserGainHistoryInfo> infos){
        // Example: with PAGE_SIZE 10, a page of 7 records marks the end and shows the footer,
        // while a full page of 10 turns hasMore back on so the next bottom scroll loads from the
        // tenth record's log_id.
        if (infos.size()<PAGE_SIZE) {
            isLastItem = true;
            mListView.setFooterNoMoreText("没有更多的记录啦~");
            mListView.setHasMore(false);
        } else {
            mListView.setHasMore(true);
        }

        // The clear comes after the end check and before the append, so a refreshed page replaces
        // every row.
        if(isRefresh){
            isRefresh = false;
            gainRecordAdapter.clear();
            listsModles.clear();
        }

        // onSuccess calls this only with a non-empty list, so size()-1 is a valid index.
        last_id = infos.get(infos.size()-1).getLog_id();

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        gainRecordAdapter.appendList(infos, true);

        listsModles.addAll(infos);
        mListView.onBottomComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span matches the foreground
        // time.
        MobclickAgent.onPageStart("GainRecordActivity");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("GainRecordActivity");
    }

}
