/*
 * A hub screen for the user's funds that sends each tap to a related screen. onCreate binds the
 * views, attaches click listeners, requests user info once, and then installs the toolbar.
 * Recharge, withdraw and transfer management first check the stored SPS.getIsNeedSinaPay flag.
 * When it is set, they show the trusteeship dialog instead of navigating. The remaining entries
 * open their screens directly. The flag is read on every click rather than cached, so a new stored
 * value applies from the next tap.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;

/**
 * 我的资金
 * <p>
 * 该界面是展示该用户资金的情况。
 * 内含充值，提现，投资管理，回款日历等操作
 */

@Deprecated
public class FundActivity extends UmengAnalysisActivity {
    /**
     * Kept as a field because bindView finds it and initView installs it as the action bar.
     */
    private Toolbar toolbar;

    private TextView mTvRecharge; //充值
    private TextView mTvWithdraw; //提现

    private RelativeLayout mRlStatistics; //资金统计

    private RelativeLayout mRlInvest; //投资管理
    private RelativeLayout mRlManageTransfer; //转让管理
    private RelativeLayout mRlCreditorInvest; //债权投资
    private RelativeLayout mRlTradeHistory; //交易记录

    private RelativeLayout mRlCoupon; //优惠券
    private RelativeLayout mRlCalendar; //回款日历

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund);
        bindView();
        setListener();
        initData();
        initView();
    }

    /**
     * setListener dereferences every field assigned here without null checks, so each id must
     * exist in activity_fund.
     */
    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.tb_include);
        mTvRecharge = (TextView) findViewById(R.id.tv_my_fund_recharge);
        mTvWithdraw = (TextView) findViewById(R.id.tv_my_fund_withdraw);
        mRlStatistics = (RelativeLayout) findViewById(R.id.rl_my_fund_statistics);
        mRlInvest = (RelativeLayout) findViewById(R.id.rl_my_fund_invest);
        mRlManageTransfer = (RelativeLayout) findViewById(R.id.rl_my_fund_transfer_manage); //转让管理
        mRlCreditorInvest = (RelativeLayout) findViewById(R.id.rl_my_fund_creditor_invest);
        mRlTradeHistory = (RelativeLayout) findViewById(R.id.rl_my_fund_trade_history);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_my_fund_coupon);
        mRlCalendar = (RelativeLayout) findViewById(R.id.rl_my_fund_calendar);
    }

    private void setListener() {
        // Recharge is gated. With the flag set, the user sees the dialog and RechargeActivity is
        // not started.
        mTvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 需要开通新浪托管时先弹出提示
                if (SPS.getIsNeedSinaPay()){
                    TrusteeshipDialogUtil.getDialogInstance(FundActivity.this).show();

                } else {
                    Intent intent = new Intent(FundActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Withdraw uses the same gate and opens WithdrawCashActivity2 when the flag is clear.
        mTvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SPS.getIsNeedSinaPay()){
                    TrusteeshipDialogUtil.getDialogInstance(FundActivity.this).show();
                } else {
                    Intent intent = new Intent(FundActivity.this, WithdrawCashActivity2.class);
                    startActivity(intent);
                }
            }
        });

        // Statistics, investment management, creditor investment, trade history, coupons and the
        // calendar are not gated and always navigate on tap.
        mRlStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FundActivity.this, FundStatisticsActivity.class);
                startActivity(intent);
            }
        });

        mRlInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FundActivity.this, TimeInvestActivity.class);
                startActivity(intent);
            }
        });

        mRlCreditorInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FundActivity.this, CreditorRightSubscribeActivity.class);
                startActivity(intent);
            }
        });

        // Transfer management is gated like recharge and withdraw, whereas creditor investment
        // above is not.
        mRlManageTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPS.getIsNeedSinaPay()){
                    TrusteeshipDialogUtil.getDialogInstance(FundActivity.this).show();

                } else {
                    Intent intent = new Intent(FundActivity.this, CreditorRightManagerActivity.class);
                    startActivity(intent);
                }
            }
        });

        mRlTradeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FundActivity.this, TradeHistoryActivity.class);
                startActivity(intent);
            }
        });

        mRlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FundActivity.this, CouponActivity.class);
                startActivity(intent);
            }
        });

        mRlCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FundActivity.this, EarningsCalendarActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The request runs on every onCreate, so a recreated activity asks again. Results are handled
     * entirely by UserInfoCallback, and nothing on this screen reads them.
     */
    private void initData() {
        // 一进入界面就请求用户信息
        ApiEngine.getInstance().getUserInfo(FundActivity.this, new UserInfoCallback());
    }

    /**
     * setSupportActionBar must come before getSupportActionBar. The null check skips the title
     * setup if no action bar results.
     */
    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("我的资金");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected String getPageName() {
        return "FundActivity";
    }
}
