/*
 * Shows an earnings calendar as the header of a list, with the repayments of the selected range
 * listed below it. On every resume while logged in, and on each swipe refresh, the calendar is
 * re-initialised with today's date and with this activity as its request listener. onRequest then
 * builds the month range and fetches either the whole month or a single day. Its success path
 * feeds the data to both the calendar and getResult, which rebuilds the list. A menu item opens
 * the return history.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.EarningsCalendarAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.RepayInfo;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.ListResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.Global;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.view.CalendarView;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EarningsCalendarActivity extends UmengAnalysisActivity implements CalendarView.OnRequestRepayInfoListener {

    private SwipeRefreshLayout swipeLayout;
    private SwipeListView mListView;
    private MaterialProgressBar mProgressBar;
    private EarningsCalendarAdapter earningsCalendarAdapter;
    private CalendarView calendarView;
    /**
     * Recomputed on every onRequest call from the calendar's current month.
     */
    private String beginDate, endDate;
    /**
     * Set by a swipe refresh and cleared in getResult; no other code reads it.
     */
    private boolean isRefresh = false;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings_calendar);
        bindView();
        setListener();
        initView();
        LoadData();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.tb_include);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mListView = (SwipeListView) findViewById(R.id.listview);
        mProgressBar = (MaterialProgressBar) findViewById(R.id.progressBar);
    }

    private void setListener() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting defers the calendar re-initialisation to a later pass of the main
                // thread's message loop, instead of running it inside the refresh callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        calendarView.initCalendarView(Calendar.getInstance(), EarningsCalendarActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Left empty; loading is driven from onResume, which runs after onCreate on every start.
     */
    private void LoadData() {
    }

    protected void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("收益日历");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        calendarView = new CalendarView(this);
        earningsCalendarAdapter = new EarningsCalendarAdapter(this);
        // The calendar becomes the first row of the list, above the adapter's repayment rows.
        mListView.addHeaderView(calendarView);
        mListView.setAdapter(earningsCalendarAdapter);
        earningsCalendarAdapter.clear();
    }

    /**
     * Each response replaces the whole list: the adapter is cleared before appending.
     * setHasMore(false) reflects that one response covers the full range, and the footer text
     * separates a non-empty list from "无收益记录" when no records came back.
     */
    public void getResult(List<RepayInfo> infos) {
        if (isRefresh) {
            isRefresh = false;
        }
        earningsCalendarAdapter.clear();
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        earningsCalendarAdapter.appendList(infos);
        if (infos.size() > 0) {
            mListView.setFooterNoMoreText("没有更多的收益啦~");
        } else {
            mListView.setFooterNoMoreText("无收益记录");
        }
        mListView.setHasMore(false);
        mListView.onBottomComplete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_earnings_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_return_history) {
            startActivity(new Intent(this, EarningsHistoryActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning here after logging out closes the screen. Otherwise every resume, including
        // coming back from the history screen, reloads the calendar for the current date.
        if (!Global.getIsLogIn()) {
            this.finish();
        } else {
            calendarView.initCalendarView(Calendar.getInstance(), this);
        }
    }

    @Override
    public void onRequest(Calendar calendar, final String singleDate, final boolean reqeustMonthData) {
        // The month prefix comes from the calendar's formatter; the range runs from day "01" to
        // the month's real last day, such as 29 for February in a leap year or 31 for March.
        beginDate = calendarView.formater.format(calendar.getTime()) + "-01";
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        endDate = calendarView.formater.format(calendar.getTime()) + "-" + maxDay;
        // Offline, no request is made: the else branch only stops the indicators and shows a
        // toast.
        if (NetWorkUtils.isNetworkAvailable()) {
            // true asks for the whole month; false asks only for the day named by singleDate.
            if (reqeustMonthData) {
                //请求本月所有收益信息
                ApiEngine.getInstance().getRepayByDate(this, beginDate, endDate,
                        new ApiCallback<ListResultResponse<RepayInfo>>() {
                            @Override
                            public void onStart(Disposable d) {
                                super.onStart(d);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onSuccess(ListResultResponse<RepayInfo> infos) {
                                super.onSuccess(infos);
                                // The calendar receives the same singleDate and flag it sent, so
                                // it can tell a month response from a single-day one.
                                calendarView.setUpGatherView(infos.getData(), singleDate, reqeustMonthData);
                                getResult(infos.getData());
                            }

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                super.onError(errorResponse);
                                mListView.onBottomComplete();
                                mProgressBar.setVisibility(View.GONE);
                                swipeLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(Throwable t, int code, String msg) {
                                super.onFailure(t, code, msg);
                                mListView.onBottomComplete();
                                mProgressBar.setVisibility(View.GONE);
                                swipeLayout.setRefreshing(false);
                            }
                        });

            } else {
                //请求所选日期收益的具体信息
                String date = calendarView.formater.format(calendar.getTime()) + "-" + singleDate;
                ApiEngine.getInstance().getSingleDayRepay(this, date, new ApiCallback<ListResultResponse<RepayInfo>>() {
                    @Override
                    public void onStart(Disposable d) {
                        super.onStart(d);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ListResultResponse<RepayInfo> infos) {
                        super.onSuccess(infos);
                        calendarView.setUpGatherView(infos.getData(), singleDate, reqeustMonthData);
                        //处理获取的收益
                        getResult(infos.getData());
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        super.onError(errorResponse);
                        mListView.onBottomComplete();
                        mProgressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Throwable t, int code, String msg) {
                        super.onFailure(t, code, msg);
                        mListView.onBottomComplete();
                        mProgressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                    }
                });
            }
        } else {
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            ToastUtils.s("网络不可用");
        }
    }

    @Override
    protected String getPageName() {
        return "EarningsCalendarActivity";
    }
}
