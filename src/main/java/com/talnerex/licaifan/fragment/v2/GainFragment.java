/*
 * Shows an income calendar as the list header, with the list below filled by repayment records
 * fetched for a month or for a single day. Loading is driven by the calendar: onResume, when
 * logged in, and onRefresh both call initCalendarView with this fragment as its request listener.
 * onRequest builds the date range from the calendar passed to it and calls
 * DataEngine.getRepayByDate. Each success feeds the data both to calendarView.setUpGatherView and
 * to getResult, which replaces the list contents. The top-right text opens the repayment record
 * screen.
 */
package com.talnerex.licaifan.fragment.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.adapter.v2.GainViewAdapter;
import com.talnerex.licaifan.bean.v2.ErrorBean;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.RepayInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.engine.v2.DataEngine;
import com.talnerex.licaifan.fragment.GainRecordFragment;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.view.ui.v2.CalendarView;
import com.talnerex.licaifan.view.ui.v2.CalendarView_;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 收益fragment
 */
@EFragment(R.layout.v2_fragment_gain)
public class GainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CalendarView.OnRequestRepayInfoListener {

    /**
     * Holds the repayment rows; getResult clears it and refills it on every result, so it never
     * accumulates pages.
     */
    @Bean
    protected GainViewAdapter gainViewAdapter;

    @ViewById(R.id.listview)
    protected SwipeListView mListView;

    @ViewById(R.id.progressBar)
    protected ProgressBar mProgressBar;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    @ViewById(R.id.top_right_text)
    protected TextView top_right_text;

    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    private boolean isRefresh = false;

    /**
     * Built in initView and used both as the list header and as the source of formater for
     * building request dates.
     */
    private CalendarView calendarView;

    /**
     * Set by every onRequest call to the first and last day of the calendar's month, even when
     * only a single day is requested.
     */
    private String beginDate;
    private String endDate;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @AfterInject
    protected void init() {
    }

    @AfterViews
    protected void initView() {
        initTitleBar();

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, getActivity());
        // The header is added before setAdapter; on older Android versions a list view rejects
        // header views added after an adapter has been set.
        calendarView = CalendarView_.build(getMyActivity());
        mListView.addHeaderView(calendarView);
        mListView.setAdapter(gainViewAdapter);
        // No request is made here; the first load comes from onResume after login or from a
        // pull-to-refresh.
        gainViewAdapter.clear();
    }

    private void initTitleBar() {
        top_right_text.setVisibility(View.VISIBLE);
        top_right_text.setText("回款记录");
        title_recent.setText("收益日历");
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets the inherited page counter and the refresh flag, then reloads the
                // calendar for the current month.
                currentPagte = 1;
                isRefresh = true;
                calendarView.initCalendarView(Calendar.getInstance(), GainFragment.this);
            }
        }, 500);
    }

    public void getResult(List<RepayInfo> data) {
        if (isRefresh) {
            isRefresh = false;
        }
        // The adapter is cleared on every result, whether or not it is a refresh, so each month or
        // day query fully replaces what is shown.
        gainViewAdapter.clear();
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        gainViewAdapter.appendList(data);
        // All records for the range arrive in one response, so the list never offers bottom
        // loading.
        mListView.setHasMore(false);
        mListView.onBottomComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only for a logged-in user, 1000 ms after resuming, by reinitialising the calendar
        // for today with this fragment as listener.
        if (GlobalValues.isLogin) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarView.initCalendarView(Calendar.getInstance(), GainFragment.this);
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequest(Calendar calendar, final String singleDate, final boolean reqeustMonthData) {
        // The month prefix comes from calendarView.formater; the first day is always "-01".
        beginDate = calendarView.formater.format(calendar.getTime()) + "-01";

        // Example: for a 30-day month lastDay is 30 and endDate is the month prefix plus "-30";
        // for February in a leap year getActualMaximum gives 29.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        endDate = calendarView.formater.format(calendar.getTime()) + "-" + lastDay;
        //加载历史收支信息
        if (getMyActivity().hasNetWork()) {
            // Month mode queries beginDate to endDate; otherwise one day is queried with the same
            // date as both start and end.
            if (reqeustMonthData) {
                new DataEngine().getRepayByDate(getActivity(), beginDate, endDate, reqeustMonthData, new SimpleCallbackAdapter<ListBean<RepayInfo>>() {
                    @Override
                    public void onSuccess(ListBean<RepayInfo> t) {
                        super.onSuccess(t);
                        // The calendar gets the raw data together with the selected day and mode
                        // before the list is refilled from the same data.
                        calendarView.setUpGatherView(t.getData(), singleDate, reqeustMonthData);
                        getResult(t.getData());
                    }

                    @Override
                    public void onStart() {
                        // The progress bar is shown when the request starts and is hidden by
                        // getResult or by the error and failure handlers.
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Context ctx, ErrorBean errorBean) {
                        super.onError(ctx, errorBean);
                        // A failed month load clears the refresh mark and stops both the progress
                        // bar and the pull spinner.
                        isRefresh = false;
                        mProgressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Context ctx, Throwable t, int errorNo, String strMsg) {
                        super.onFailure(ctx, t, errorNo, strMsg);
                        isRefresh = false;
                        mProgressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void log(String o) {
                        showTestLog(o);
                    }
                });
            } else {
                // singleDate is appended exactly as the calendar supplies it, after the same month
                // prefix.
                String date = calendarView.formater.format(calendar.getTime()) + "-" + singleDate;
                L.i("test", "date:" + date);

                new DataEngine().getRepayByDate(getActivity(), date, date, reqeustMonthData, new SimpleCallbackAdapter<ListBean<RepayInfo>>() {
                    @Override
                    public void onSuccess(ListBean<RepayInfo> t) {
                        super.onSuccess(t);
                        calendarView.setUpGatherView(t.getData(), singleDate, reqeustMonthData);
                        getResult(t.getData());
                    }

                    @Override
                    public void onError(Context ctx, ErrorBean errorBean) {
                        super.onError(ctx, errorBean);
                        // For a single-day query a server error is reported as a toast carrying
                        // the server's message.
                        getMyActivity().showShortToast(errorBean.getMsg());
                    }

                    @Override
                    public void log(String o) {
                        super.log(o);
                        showTestLog(o);
                    }

                    @Override
                    public void onStart() {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            // Without a network no request is made; the indicators stop, a toast is shown and the
            // shown rows stay.
            mListView.onBottomComplete();
            mProgressBar.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            getMyActivity().showShortToast("网络不可用");
        }
    }

    @Click(R.id.top_right_text)
    void onTopRightText(View view) {
        // Opens GainRecordFragment inside SharedFragmentActivity without arguments.
        SharedFragmentActivity.startFragmentActivity(getActivity(), GainRecordFragment.class, null);
    }

}
