/*
 * Shows a paged list of BaoxLogInfo records with pull-to-refresh and load-on-scroll-to-bottom.
 * initView sets up the title bar, list and refresh widgets, then asks for the first page with an
 * empty id. Each later bottom request passes last_id, the recode_id of the last record received,
 * as the min_id cursor. Pull-to-refresh sets isRefresh after a half-second delay and asks for the
 * first page again, and getResult then clears the adapter and listsModles before appending. Every
 * response path (success, error, failure or no network) hides the progress bar, stops the refresh
 * spinner and ends the list's bottom-loading state.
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

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.BaoxRecordAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.BaoxLogInfo;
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

@EActivity(R.layout.v2_baox_record)
public class BaoxRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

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
    protected BaoxRecordAdapter baoxRecordAdapter;

    /**
     * Copy of the rows given to the adapter, cleared and appended in step with it in getResult.
     */
    protected List<BaoxLogInfo> listsModles;

    /**
     * True from when a delayed refresh fires until getResult handles its first non-empty page; it
     * tells getResult to drop the old rows first.
     */
    private boolean isRefresh = false;
    /**
     * Paging cursor sent as min_id; the empty string asks for the first page.
     */
    private String last_id = "";
    private static final int PAGE_SIZE = 10;
    @AfterInject
    protected void init() {
        // Built before the views are bound, so the list exists by the time any response reaches
        // getResult.
        listsModles = new ArrayList<>();
    }

    @AfterViews
    protected void initView(){
        initTitleBar();
        // Starts from an empty adapter, so the first page is the only content.
        baoxRecordAdapter.clear();

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);

        mListView.setAdapter(baoxRecordAdapter);

        loadData("");

        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the page after the last record already shown, or the first page while a
                // refresh is pending. last_id only moves when a page with at least one record arrives.
                loadData(isRefresh ? "" : last_id);
            }
        });
    }

    private void initTitleBar(){
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");

        title_recent.setText("历史记录");
    }

    private void loadData(String id){
        if(hasNetWork()){
            loadProjectList(id);
        }else{
            // Without a network nothing is requested, so the indicators are reset here or they
            // would keep spinning.
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            showShortToast(getString(R.string.not_network));
        }
    }

    @Override
    public void onRefresh() {
        // isRefresh is set only when the runnable runs, so a bottom load during the 500 ms gap
        // still sends last_id.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                isRefresh = true;
                loadData("");
            }
        }, 500);
    }

    void loadProjectList(String min_id){
        new DataEngine().getBaoxLog(this, min_id, new SimpleCallbackAdapter<ListBean<BaoxLogInfo>>(){
            @Override
            public void onSuccess(ListBean<BaoxLogInfo> infoListBean) {
                super.onSuccess(infoListBean);

                List<BaoxLogInfo> data = infoListBean.getData();
                // A null or empty page keeps the rows and last_id as they were and only ends loading.
                if (data!=null && data.size()>0){
                    getResult(data);
                }else{
                    isRefresh = false;
                    mProgressBar.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                    mListView.onBottomComplete();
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

    @Click(R.id.top_head_container)
    void back(){
        finish();
    }

    /**
     * Example: a refresh page of three records clears the old rows, shows the three, and sets
     * last_id to the third record's recode_id for the next bottom load.
     */
    public void getResult(List<BaoxLogInfo> infos){
        if(isRefresh){
            isRefresh = false;
            baoxRecordAdapter.clear();
            listsModles.clear();
        }

        // onSuccess only calls this with a non-empty list, so size()-1 is a valid index.
        last_id = infos.get(infos.size()-1).getRecode_id();

        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        // Appending after the clear means a refreshed page replaces the rows, while a bottom page
        // adds to them.
        baoxRecordAdapter.appendList(infos, true);

        listsModles.addAll(infos);
        mListView.onBottomComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span matches the time the
        // activity is in the foreground.
        MobclickAgent.onPageStart("ProjectDirectFragment");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("ProjectDirectFragment");
    }

}
