/*
 * Lets the user choose how much of one investment to put up for transfer. initData reads the
 * "invest_id" and "amount" extras and requests the project's transfer details; renderView then
 * fills the labels, configures the amount slider and stores the fee rate. As the typed amount
 * changes, the fee and the earned and pending interest are recalculated in proportion to it.
 * confirmTransfer validates the amount and, once it is a whole multiple of the minimum step, opens
 * the discount screen for result; a success from there is passed back to this screen's caller.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserTransferSetAmountInfo;
import com.talnerex.licaifan.constant.RequestCode;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.diyslideeditview.DIYSlideEditView;

import java.text.DecimalFormat;

public class CreditorRightSetTransferAmountActivity extends UmengAnalysisActivity {
    /**
     * Minimum transfer step; 1000 applies until the server value arrives in renderView.
     */
    private int invest_amount_base = 1000; //最小出借金额

    protected TextView tv_title, tv_apr, tv_gain, tv_not_gain, tv_invest_date, tv_end_date, tv_fee_rate, tv_transfer_fee;
    protected Button btn_submit;
    protected DIYSlideEditView slideEdittext;
    protected LinearLayout ll_fee;

    private String investId, amount;

    private DecimalFormat df;
    /**
     * Server data kept for the text watcher, which scales its interest figures from it; null until
     * the request succeeds.
     */
    private UserTransferSetAmountInfo info;
    /**
     * Service fee rate as a fraction; stays 0 until renderView runs, so the text watcher changes
     * nothing before the data loads.
     */
    private Double fee = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_set_transfer_amount);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_apr = (TextView) findViewById(R.id.tv_apr);
        tv_gain = (TextView) findViewById(R.id.tv_gain);
        tv_not_gain = (TextView) findViewById(R.id.tv_not_gain);
        tv_invest_date = (TextView) findViewById(R.id.tv_invest_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_fee_rate = (TextView) findViewById(R.id.tv_fee_rate);
        tv_transfer_fee = (TextView) findViewById(R.id.tv_transfer_fee);
        ll_fee = (LinearLayout) findViewById(R.id.ll_fee);
        slideEdittext = (DIYSlideEditView) findViewById(R.id.slideEdittext);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void bindListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmTransfer();
            }
        });
        slideEdittext.setCustomerAmountTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and a lone "." are skipped, as parseDouble throws on them.
                if (s.toString().length() > 0 && !".".equals(s.toString())) {
                    double changeAmount = Double.parseDouble(s.toString());
                    // Both the fee line and the interest lines update only while the fee rate is
                    // non-zero. Example: a rate of 0.005 with 5000 typed gives a fee of 25元.
                    if (fee.doubleValue() != 0) {
                        tv_transfer_fee.setText(df.format(fee.doubleValue() * changeAmount) + "元");

                        if (info != null) {
                            // Interest is pro-rated by the share of the original amount: with
                            // amount 10000, paid interest 200 and 5000 typed, the share is 0.5 and
                            // the label shows 100元.
                            final String chGain = df.format((changeAmount / Double.parseDouble(amount)) * Double.parseDouble(info.getPaid_interest()));
                            final String chUnGain = df.format((changeAmount / Double.parseDouble(amount)) * Double.parseDouble(info.getWait_interest()));
                            tv_gain.setText(chGain+"元");
                            tv_not_gain.setText(chUnGain+"元");
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        investId = getIntent().getExtras().getString("invest_id");
        amount = getIntent().getExtras().getString("amount");
        // Up to two decimals with trailing zeros dropped, so 1.50 prints as 1.5 and 3000.0 as
        // 3000.
        df = new DecimalFormat("######0.##");
        loadData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("设置转让金额");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        btn_submit.setText("下一步");
    }


    private void renderView(UserTransferSetAmountInfo info) {
        double apr = Double.parseDouble(info.getApr());
        double actual_apr = Double.parseDouble(info.getActual_apr());
        invest_amount_base = info.getInvest_amount_base();
        // Whole yuan of the investment; the slider's third argument is a tenth of it, raised to
        // the server step when smaller: 25000 gives 2500, while 5000 gives 500, which becomes 1000
        // with a step of 1000.
        int investAmount = (int) Double.parseDouble(amount);
        double transferBase = investAmount / 10;
        if (transferBase < invest_amount_base) {
            transferBase = invest_amount_base;
        }

        slideEdittext.setParams(investAmount, 0, transferBase);

        tv_title.setText(info.getProject_name());
        // Rates are fractions shown as percentages; a boosted rate shows as base plus bonus, so
        // 0.08 and 0.095 display as 8+1.5.
        if (apr == actual_apr) {
            tv_apr.setText(df.format(apr * 100));
        } else {
            tv_apr.setText(df.format(apr*100) + "+" + df.format(actual_apr*100-apr*100));
        }

        tv_gain.setText(info.getPaid_interest()+"元");
        tv_not_gain.setText(info.getWait_interest()+"元");
        tv_invest_date.setText(info.getTime_begin());
        tv_end_date.setText(info.getTime_end());
        String fee_rate = info.getFee_rate();
        fee = Double.parseDouble(fee_rate); //服务费率
        if (fee == 0) {
            ll_fee.setVisibility(View.GONE);
        } else {
            ll_fee.setVisibility(View.VISIBLE);
            // Not passed through df, so a rate of 0.01 shows as 1.0%.
            tv_fee_rate.setText(fee * 100 + "%");
        }
    }


    private void loadData() {
        // Only success is handled here; until it arrives, info stays null and fee stays 0.
        ApiEngine.getInstance().getUserTransferProjectInfoAndSettingTransferAmount(this, investId, new ApiCallback<SingleResultResponse<UserTransferSetAmountInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<UserTransferSetAmountInfo> response) {
                super.onSuccess(response);
                info = response.getData();
                renderView(info); //只在loadData中调用一次
            }
        });
    }

    private void confirmTransfer() {
        // Rejects input that parseDouble cannot read before any parsing happens.
        if (slideEdittext.getText().length() == 0 || ".".equals(slideEdittext.getText())) {
            ToastUtils.s("输入金额为空");
        } else {
            double etAmount = Double.parseDouble(slideEdittext.getText().toString());
            if (etAmount == 0) {
                ToastUtils.s("输入金额为空.");
            } else if (etAmount % invest_amount_base != 0) {
                slideEdittext.setText(df.format(((int) (etAmount / invest_amount_base) + 1) * invest_amount_base));
                ToastUtils.s("金额自动修正为" + invest_amount_base + "的整数倍");
                etAmount = Double.parseDouble("" + ((int) (etAmount / invest_amount_base) + 1) * invest_amount_base);
                slideEdittext.setText(String.valueOf(etAmount));
            } else {
                // The original amount string travels alongside the chosen amount and the fee rate
                // to the discount screen.
                Bundle bundle = new Bundle();
                bundle.putString("invest_id", investId);
                bundle.putString("amount", amount);
                bundle.putDouble("etAmount", etAmount);
                bundle.putDouble("fee", fee);
                Intent intent = new Intent(CreditorRightSetTransferAmountActivity.this, CreditorRightSetTransferDiscountActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCode.GO_TO_TRANSFER_SUBMIT_ACTIVITY);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished transfer closes this screen too and forwards DO_TRANSFER_SUCCESS to whichever
        // screen started it for result.
        if (requestCode == RequestCode.GO_TO_TRANSFER_SUBMIT_ACTIVITY && resultCode == ResultCode.DO_TRANSFER_SUCCESS) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fixed page name handed to the base activity.
     */
    @Override
    protected String getPageName() {
        return "CreditorRightSetTransferAmountActivity";
    }

}
