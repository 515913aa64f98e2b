/*
 * Shows a paged list of creditor rights the user has subscribed to, with pull-to-refresh,
 * scroll-to-bottom paging and a type filter. Paging is cursor-based: an empty min_id asks for the
 * first page, and each full page stores its last transfer_log_id as the next cursor. The isRefresh
 * flag makes the next successful response replace the list instead of appending to it. mFilterSeq
 * is bumped on each filter change so that responses requested under an earlier filter are dropped.
 * listsModels mirrors the adapter's rows and is what item clicks read from.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.CreditorRightSubscribeAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserTransferInvestInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class CreditorRightSubscribeActivity extends UmengAnalysisActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeListView mListView;
    /**
     * A page with exactly this many rows means more may follow; a shorter page ends paging.
     */
    private static final int PAGE_SIZE = 10;
    private List<UserTransferInvestInfo> mList;
    private CreditorRightSubscribeAdapter investDirectAdapter;
    private boolean isRefresh = false;
    /**
     * Cursor for the next page; it is only updated when a full page arrives.
     */
    private String last_id = "";
    /**
     * Created in initView; setListener runs earlier, but its callbacks read this list only after
     * setup, so they find it initialized.
     */
    private List<UserTransferInvestInfo> listsModels;
    /**
     * Filter value sent with every request; it is the selected spinner position as a string.
     */
    private String TYPE = "0";
    /**
     * Incremented on each filter change; each request captures it and compares on return.
     */
    private int mFilterSeq = 0;
    private AppCompatSpinner spinner;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_subscribe);
        bindView();
        setListener();
        initData();
        initView();
    }

    private void bindView() {
        spinner = (AppCompatSpinner)findViewById(R.id.spinner_creditor_invest);
        toolbar = (Toolbar)findViewById(R.id.tb_creditor_invest);
        mListView = (SwipeListView) findViewById(R.id.lv_creditor_invest);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_creditor_invest);
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is cast and used as an index into listsModels, and only records with
                // a non-empty project id open the detail screen.
                UserTransferInvestInfo uil = listsModels.get((int)id);
                if (!TextUtils.isEmpty(uil.getProject_id())){
                    Intent intent = new Intent(CreditorRightSubscribeActivity.this, CreditorRightSubscribeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("transfer_log_id", uil.getTransfer_log_id());
                    bundle.putSerializable("transfer_info", uil);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
        mListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a refresh is pending, the bottom trigger asks for the first page instead
                // of paging from a stale cursor.
                loadData(isRefresh ? "" : last_id);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 500 ms after the pull; hasMore is reset so the footer allows
                // paging again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        mListView.setHasMore(true);
                        loadData("");
                    }
                }, 500);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 map to the same digit; any other position keeps the previous
                // TYPE.
                switch (position){
                    case 0:
                        TYPE = "0";
                        break;
                    case 1:
                        TYPE = "1";
                        break;
                    case 2:
                        TYPE = "2";
                        break;
                    case 3:
                        TYPE = "3";
                        break;
                }
                // Both the adapter and the mirror list are cleared at once, so old rows disappear
                // before the new filter's first page arrives.
                investDirectAdapter.clear();
                listsModels.clear();
                mFilterSeq++;
                isRefresh=true;
                mListView.setHasMore(true);
                loadData("");
                LogUtils.d(TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initView() {

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("债权认购");
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The spinner options come from a string array resource, in the order that the switch
        // above maps to TYPE.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.spinner_creditor_invest,R.layout.view_spinner);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(adapter);

        investDirectAdapter = new CreditorRightSubscribeAdapter(this);
        investDirectAdapter.clear();
        //初始化 SwipeRefreshLayout
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        InitView.instance().initListView(mListView, this);
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(investDirectAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        listsModels = new ArrayList<UserTransferInvestInfo>();
    }
    private void initData() {

    }
    /**
     * 请求已认购债权列表数据
     * */
    private void loadData(String min_id) {
        // When offline, both loading indicators are stopped so that neither keeps spinning after
        // the toast.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadAccountFlowList(min_id);
        } else {
            mListView.onBottomComplete();
            mSwipeRefreshLayout.setRefreshing(false);
                ToastUtils.s(getString(R.string.not_network));
        }
    }

    void loadAccountFlowList(String min_id) {
        // Captured at request time; a response whose seq no longer matches belongs to an older
        // filter and is ignored.
        final int seq = mFilterSeq;
        ApiEngine.getInstance().getUserTransfer(this, min_id, String.valueOf(PAGE_SIZE),TYPE, new ApiCallback<ListResultResponse<UserTransferInvestInfo>>() {
            @Override
            public void onSuccess(ListResultResponse<UserTransferInvestInfo> userTransferInvestInfoListResultResponse) {
                super.onSuccess(userTransferInvestInfoListResultResponse);
                if (seq != mFilterSeq) {
                    return;
                }
                mList = userTransferInvestInfoListResultResponse.getData();
                if(mList != null && mList.size() > 0){
                    getResult(mList);
                }else{
                    // An empty first page after a refresh or filter change still clears the old
                    // rows before the footer shows the end-of-list text.
                    if (isRefresh) {
                        isRefresh = false;
                        investDirectAdapter.clear();
                        listsModels.clear();
                    }
                    onLoadedAllData();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // Errors and failures only stop the indicators, leaving the list and the cursor
                // unchanged, so the next trigger repeats the same request.
                super.onError(errorResponse);
                mListView.onBottomComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mListView.onBottomComplete();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void getResult(List<UserTransferInvestInfo> list) {
        // The clearing is done here, on arrival, so the old rows stay visible while the refresh is
        // in flight.
        if (isRefresh) {
            isRefresh = false;
            investDirectAdapter.clear();
            listsModels.clear();
        }
        listsModels.addAll(list);
        investDirectAdapter.appendList(list);

        mListView.onBottomComplete();
        mSwipeRefreshLayout.setRefreshing(false);
        // With 10 rows the 10th row's transfer_log_id becomes the cursor; with 7 rows paging
        // stops.
        if (list.size() == PAGE_SIZE) {
            last_id = list.get(list.size() - 1).getTransfer_log_id();
        }else{
            onLoadedAllData();
        }
    }
    private void onLoadedAllData() {
        // The footer text depends on whether any rows were loaded; with none, the top divider is
        // removed as well.
        if (listsModels.size() > 0) {
            mListView.setFooterNoMoreText("没有更多的已认购债权啦~");
        }else{
            mListView.removeTopDivider();
            mListView.setFooterNoMoreText("没有已认购债权的记录");
        }
        // Turning hasMore off stops further bottom-triggered loads until a refresh or filter
        // change turns it back on.
        mListView.setHasMore(false);
        mSwipeRefreshLayout.setRefreshing(false);
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        return "CreditorRightSubscribeActivity";
    }
}
