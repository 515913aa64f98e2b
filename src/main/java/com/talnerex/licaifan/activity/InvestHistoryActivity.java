/*
 * Shows the "我的资产" menu screen, with a toolbar and four rows that each open another activity when
 * tapped. onCreate inflates the layout, then initActivity binds the views, attaches click handlers
 * and sets up the action bar, in that order, because the handlers and the toolbar setup need the
 * bound views. Only the transfer-management row checks a condition before navigating.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.TrusteeshipDialogUtil;

/**
 * 我的资产
 */
public class InvestHistoryActivity extends UmengAnalysisActivity {
    private Toolbar mToolbar;
    private RelativeLayout mRlInvest;
    private RelativeLayout mRlCreditorInvest;
    private RelativeLayout mRlManageTransfer;
    /**
     * Held as a plain View because it only needs a click listener.
     */
    private View mViewTradeHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_history);

        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_include);
        mRlInvest = (RelativeLayout) findViewById(R.id.rl_my_fund_invest);
        mRlCreditorInvest = (RelativeLayout) findViewById(R.id.rl_my_fund_creditor_invest);
        mRlManageTransfer = (RelativeLayout) findViewById(R.id.rl_my_fund_transfer_manage);
        mViewTradeHistory = findViewById(R.id.rl_my_fund_trade_history);
    }

    private void bindListener() {
        mRlInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvestHistoryActivity.this, TimeInvestActivity.class);
                startActivity(intent);
            }
        });
        mRlCreditorInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvestHistoryActivity.this, CreditorRightSubscribeActivity.class);
                startActivity(intent);
            }
        });
        mRlManageTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SPS says the trusteeship payment setup is still required, the dialog is
                // shown instead and CreditorRightManagerActivity is not opened.
                if (SPS.getIsNeedSinaPay()) {
                    TrusteeshipDialogUtil.getDialogInstance(InvestHistoryActivity.this).show();
                    return;
                }
                Intent intent = new Intent(InvestHistoryActivity.this, CreditorRightManagerActivity.class);
                startActivity(intent);
            }
        });
        mViewTradeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvestHistoryActivity.this, TradeHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for the title and up-arrow settings.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("我的资产");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected String getPageName() {
        // This name identifies the screen for the analytics base class.
        return "InvestHistoryActivity";
    }
}
