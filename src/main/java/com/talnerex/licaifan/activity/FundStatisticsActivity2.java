/*
 * Shows the user's asset breakdown as figures and an animated three-colour ring. onCreate binds
 * the views, attaches the listeners and calls loadData, then hides the refresh layout until data
 * arrives. A successful response stores the payload and calls updateUi. updateUi reveals the
 * content, stops the refresh spinner, computes each share of the total, fills the text views and
 * starts drawFundCircle if no animation is running. The animation is an RxJava stream that ticks
 * every 20 ms on an io thread while isDisplay stays true. isDisplay is shared between that loop
 * and the main thread, hence volatile.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.AmountStatInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.view.MultipleColorCircleView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * 资金统计
 * <p>
 * 用户的资金统计
 * 显示一个圆形的用户的资金组成结构图,在上方有文字显示用户总的资金数量.
 * 在该界面中通过接口获取当前用户的资金组成
 */

public class FundStatisticsActivity2 extends UmengAnalysisActivity {

    private MultipleColorCircleView mMultipleColorCircleView;

    private TextView mTvTotalAssets;
    private TextView mTvCapital;
    private TextView mTvCapitalPercentage;
    private TextView mTvInterest;
    private TextView mTvInterestPercentage;
    private TextView mTvCash;
    private TextView mTvCashPercentage;
    private TextView mTvIncomeOfLastDay;
    private TextView mTvIncomePer10000Yuan;
    private TextView mTvIncomeOfAnnual;
    private TextView mTvIncomeOfLastWeek;
    private TextView mTvTotalIncome;

    private View mBtnBillOfMonth;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * True while the ring animates. onNext clears it when the last segment is drawn, and
     * pull-to-refresh clears it to stop the loop and allow a redraw.
     */
    private volatile boolean isDisplay = false;
    /**
     * Holds the latest animation subscription so that a new drawing disposes the previous one.
     */
    private Disposable mCircleDisposable;
    /**
     * These defaults of 33/34/33 are replaced by updateUi before every drawing.
     */
    private float orangePercent = 33.0F;
    private float redPercent = 34.0F;
    private float yellowPercent = 33.0F;


    /**
     * Null until the first successful response, and again whenever the server returns no data.
     */
    private AmountStatInfo mAmountStatInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_statistics2);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mTvTotalAssets = (TextView) findViewById(R.id.tv_total_assets);
        mTvCapital = (TextView) findViewById(R.id.tv_capital);
        mTvCapitalPercentage = (TextView) findViewById(R.id.tv_capital_percentage);
        mTvInterest = (TextView) findViewById(R.id.tv_interest);
        mTvInterestPercentage = (TextView) findViewById(R.id.tv_interest_percentage);
        mTvCash = (TextView) findViewById(R.id.tv_cash);
        mTvCashPercentage = (TextView) findViewById(R.id.tv_cash_percentage);
        mTvIncomeOfLastDay = (TextView) findViewById(R.id.tv_income_of_last_day);
        mTvIncomePer10000Yuan = (TextView) findViewById(R.id.tv_income_per_10000_yuan);
        mTvIncomeOfAnnual = (TextView) findViewById(R.id.tv_income_of_annual);
        mTvIncomeOfLastWeek = (TextView) findViewById(R.id.tv_income_of_last_week);
        mTvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        mMultipleColorCircleView = (MultipleColorCircleView) findViewById(R.id.circle_view);
        mBtnBillOfMonth = findViewById(R.id.btn_bill_of_month);
    }

    private void bindListener() {
        //下拉加载最新的数据
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag ends the running loop, whose onComplete draws the full ring.
                // It also lets the next updateUi start a fresh animation.
                isDisplay = false;
                loadData();
            }
        });

        // 打开账单
        mBtnBillOfMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle_bill = new Bundle();
                // The page title and the monthly-bill URL built on Api.BASE_URL travel to
                // WebSignActivity under the "web_bundle" key.
                WebBundle webBundle = new WebBundle("月度账单", Api.BASE_URL + "appapi/monthlybill");
                bundle_bill.putSerializable("web_bundle",webBundle);
                Intent intent = new Intent(FundStatisticsActivity2.this, WebSignActivity.class);
                intent.putExtras(bundle_bill);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        loadData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("资金统计");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        InitView.instance().initSwipeRefreshLayout(mSwipeRefreshLayout);
        // The layout stays invisible until updateUi makes it visible and hides the progress bar on
        // the first response.
        mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // Only onSuccess is overridden. On an error or failure, nothing here reveals the layout or
        // stops a running refresh spinner.
        ApiEngine.getInstance().getUserAmountStat(this, new ApiCallback<SingleResultResponse<AmountStatInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<AmountStatInfo> amountStatInfoSingleResultResponse) {
                super.onSuccess(amountStatInfoSingleResultResponse);
                // updateUi only ends the loading state when the payload is null.
                mAmountStatInfo = amountStatInfoSingleResultResponse.getData();
                // updateUi ends the loading state whatever the payload is. It fills the views only
                // when the payload is non-null.
                updateUi();
            }
        });
    }

    private void updateUi() {
        // The visibility test makes hideProgressBar run only on the first response.
        if (mSwipeRefreshLayout.getVisibility() != View.VISIBLE) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            hideProgressBar();
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mAmountStatInfo != null) {

            // The server strings are parsed as doubles. A non-numeric value throws
            // NumberFormatException, and a null one throws NullPointerException.
            double capital = Double.parseDouble(mAmountStatInfo.getUncollected_capital());
            double interest = Double.parseDouble(mAmountStatInfo.getUncollected_interest());
            double balance = Double.parseDouble(mAmountStatInfo.getBalance());
            double total = capital + interest + balance;
            // Example: capital 600, interest 100 and balance 300 give a total of 1000, so the
            // shares are 60.00%, 10.00% and 30.00%. A zero total shows 0 for each share instead of
            // dividing by zero.
            double capitalPercentage = total == 0 ? 0 : capital / total * 100;
            double interestPercentage = total == 0 ? 0 : interest / total * 100;
            double balancePercentage = total == 0 ? 0 : balance / total * 100;
            // The headline figure is the server's amount field, not the sum computed above.
            mTvTotalAssets.setText(mAmountStatInfo.getAmount());
            mTvCapital.setText(mAmountStatInfo.getUncollected_capital());
            // Formatting follows the default locale, so some locales show a comma, as in "60,00%".
            mTvCapitalPercentage.setText(String.format(Locale.getDefault(), "%.2f%%", capitalPercentage));
            mTvInterest.setText(mAmountStatInfo.getUncollected_interest());
            mTvInterestPercentage.setText(String.format(Locale.getDefault(), "%.2f%%", interestPercentage));
            mTvCash.setText(mAmountStatInfo.getBalance());
            mTvCashPercentage.setText(String.format(Locale.getDefault(), "%.2f%%", balancePercentage));
            mTvIncomeOfLastDay.setText(mAmountStatInfo.getYesterday_balance_interest());
            mTvIncomePer10000Yuan.setText(mAmountStatInfo.getMillion_interest());
            mTvIncomeOfAnnual.setText(mAmountStatInfo.getWeek_apr());
            mTvIncomeOfLastWeek.setText(mAmountStatInfo.getWeek_balance_interest());
            mTvTotalIncome.setText(mAmountStatInfo.getTotal_balance_interest());
            // An animation starts only when none is running. A refresh clears isDisplay before
            // calling loadData, which allows a restart.
            if (!isDisplay) {
                // Red is capital, orange is interest and yellow is cash balance, drawn in that
                // order.
                redPercent = (float) capitalPercentage;
                orangePercent = (float) interestPercentage;
                yellowPercent = (float) balancePercentage;
                drawFundCircle();
            }
        }
    }

    private void drawFundCircle() {
        // The flag is set before subscribing, so a second updateUi during the animation does not
        // start another one.
        isDisplay = true;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Emits one tick every 20 ms until isDisplay is cleared or the subscription is
                // disposed.
                while (isDisplay && !e.isDisposed()) {
                    SystemClock.sleep(20);
                    e.onNext("next");
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the earlier subscription stops its loop, so two animations
                        // never drive the view at once.
                        if (mCircleDisposable != null) {
                            mCircleDisposable.dispose();
                        }
                        mCircleDisposable = d;
                        // Resetting the counters makes each drawing start from an empty ring.
                        redCount = 0;
                        orangeCount = 0;
                        yellowCount = 0;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each tick grows one segment by one point, finishing red before orange
                        // and orange before yellow. With 60/10/30, red takes 61 ticks, orange 11
                        // and yellow 31. A 104th tick clears the flag, which is about 2 seconds at
                        // 20 ms per tick.
                        if (redCount <= redPercent){
                            mMultipleColorCircleView.setPercent(redCount, 0, 0);
                            redCount ++;
                        } else if (orangeCount <= orangePercent){
                            mMultipleColorCircleView.setPercent(redPercent, orangeCount, 0);
                            orangeCount ++;
                        } else if (yellowCount <= yellowPercent){
                            mMultipleColorCircleView.setPercent(redPercent, orangePercent, yellowCount);
                            yellowCount ++;
                        } else {
                            // Ticks already queued after this point reach this branch again and
                            // change nothing.
                            isDisplay = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The integer counters can fall short of a fractional share, for example
                        // stopping at 33 for 33.3. This sets the exact values once the loop has
                        // ended.
                        mMultipleColorCircleView.setPercent(redPercent, orangePercent, yellowPercent);

                    }
                });
    }


    /**
     * Animation progress counters for each segment. They are reset in onSubscribe and advanced in
     * onNext.
     */
    private int redCount;
    private int orangeCount;
    private int yellowCount;
    @Override
    protected String getPageName() {
        // Returns the subclass name, so this screen is reported under the same page name whichever
        // class is launched.
        return "FundStatisticsActivity";
    }
}
