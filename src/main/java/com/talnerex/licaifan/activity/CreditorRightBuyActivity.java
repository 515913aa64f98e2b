/*
 * Lets the user buy part or all of a transferred creditor right. The TransferInfo arrives in the
 * intent. initData fills the fixed labels and asks the server for the purchase-amount base, which
 * lands asynchronously in base_amount. While the user types, a TextWatcher recomputes the
 * pro-rated discount, the interest up to the end date and the amount payable. On submit, the
 * amount is checked against the available amount and the base, and non-multiples are rounded up;
 * only a valid amount opens the confirm activity. A success result from there is passed back up,
 * and this screen closes.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.BuyingCreditorRightInfo;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.constant.RequestCode;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.LogUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.view.CustomSlideEditView;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

public class CreditorRightBuyActivity extends UmengAnalysisActivity {

    private final static String TAG = "CreditorRightBuyActivity";
    private TextView tv_apr;
    private TextView tv_repay;
    private TextView tv_actual_gain;
    private TextView tv_pay;
    private TextView tv_amount;
    private TextView tv_discount;
    private TextView tv_stat;
    private CustomSlideEditView cse;
    private Button btn_submit;
    private TransferInfo info;
    /**
     * Set by confirmAmount from the input box and re-read on every submit tap.
     */
    private double etAmount;// 你要投资多少金额
    private DecimalFormat df;//保留两位小数
    /**
     * Stays 0 until the server callback stores the base; confirmAmount refuses to submit while it
     * is 0.
     */
    private int base_amount;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_buy);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
    }

    private void bindView() {
        tv_apr = (TextView) findViewById(R.id.tv_apr);
        tv_actual_gain = (TextView) findViewById(R.id.tv_actual_gain);
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_repay = (TextView) findViewById(R.id.tv_repay);
        tv_stat = (TextView) findViewById(R.id.tv_stat);
        cse = (CustomSlideEditView) findViewById(R.id.cse);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
    }

    private void bindListener() {
        cse.addTextChangedListener(new CustomSlideTextWatcher());
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                confirmAmount();
            }
        });
    }

    private void initData() {
        getSupportActionBar().setTitle("认购债权");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        info = (TransferInfo) bundle.getSerializable("transfer_info");
        df = new DecimalFormat("######0.00");
        //设置购买金额基数
        ApiEngine.getInstance()
                .getBuyingCreditorRightInfo(this, info.getTransfer_id(),
                        String.valueOf(info.getAvailable_amount()),
                        new ApiCallback<SingleResultResponse<BuyingCreditorRightInfo>>() {
                            @Override
                            public void onSuccess(SingleResultResponse<BuyingCreditorRightInfo>
                                                          buyingCreditorRightInfoSingleResultResponse) {
                                super.onSuccess(buyingCreditorRightInfoSingleResultResponse);
                                String base = buyingCreditorRightInfoSingleResultResponse.getData()
                                        .getInvest_amount_base();
                                // Parsed as an integer, so the server must send a whole-number
                                // string; a value with a fraction would throw here.
                                base_amount = Integer.valueOf(base);
                            }
                        });
        // apr is held as a fraction and shown as a percent with two decimals, e.g. 0.085 becomes
        // "8.50".
        tv_apr.setText(df.format(info.getApr() * 100));
        // A negative discount means the buyer pays above face value, so the label switches to
        // paying more; tv_discount later shows only the absolute value.
        if (Double.parseDouble(info.getDiscount()) < 0) {
            tv_stat.setText("您需多付：");
        } else {
            tv_stat.setText("您可少付：");
        }
        int inputType = 2;
        cse.setInputType(inputType);
        LogUtils.i("CreditorRightBuyActivity", "info.getAmount():" + info.getAmount());
        // The widget's total is the amount still available, not info.getAmount().
        cse.setTotalAmount(info.getAvailable_amount());
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmAmount() {

        if (cse.getText().toString().length() == 0) {
            ToastUtils.s("输入金额为空");
        } else {

            // Non-empty text is parsed directly. The checks below run in order, so the zero and
            // over-limit checks apply before the base is needed.
            etAmount = Double.parseDouble(cse.getText().toString());
            if (etAmount == 0) {
                ToastUtils.s("输入金额为空.");
            } else if (etAmount > info.getAvailable_amount()) {
                ToastUtils.s("输入金额不可大于可转让金额.");
                cse.setText(df.format(info.getAvailable_amount()));
            } else if (base_amount == 0) {
                ToastUtils.s("购买金额基数获取中，请稍后重试.");
            } else if (etAmount % base_amount != 0 && etAmount != info.getAvailable_amount()) {
                cse.setText(
                        df.format((((int) (etAmount / base_amount)) + 1) * (base_amount)));
                ToastUtils.s("金额自动修正为" + base_amount + "的整数倍");
                etAmount = Double.parseDouble(
                        (((int) (etAmount / base_amount)) + 1) * (base_amount) + "");
                LogUtils.i(TAG, "amount:" + etAmount);
                btn_submit.setText("下一步");
            } else {
                LogUtils.i(TAG, "submit.");
                // Passes the transfer and the validated amount; the confirm screen's result comes
                // back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putSerializable("transfer_info", info);
                bundle.putDouble("buy_amount", etAmount);
                Intent i = new Intent(this, CreditorRightBuyConfirmActivity.class);
                i.putExtras(bundle);
                startActivityForResult(i, RequestCode.GO_TO_BUY_TRANSFER_SUBMIT_ACTIVITY);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful purchase is forwarded to this screen's caller, with the same result
        // code; any other result leaves this screen open for another try.
        if (requestCode == RequestCode.GO_TO_BUY_TRANSFER_SUBMIT_ACTIVITY && resultCode == ResultCode.BUY_TRANSFER_SUCCESS) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class CustomSlideTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ("-".equals(s.toString())) {// 单独的负号按空输入处理
                s = "";
            }
            if (s.toString().length() != 0) {
                Double setAmount = Double.parseDouble(s.toString());
                // The discount is pro-rated by the share being bought: with amount 10000, discount
                // 200 and input 2500, pDiscount = 2500/10000*200 = 50, so the payable label shows
                // 2450.00.
                Double pDiscount =
                        setAmount / info.getAmount() * Double.parseDouble(info.getDiscount());
                double actualGain = getActualGain(Double.parseDouble(info.getProject_apr()),
                        setAmount, info.getTime_end());
                // The interest up to the end date is shown negated, and tv_actual_gain shows the
                // pro-rated discount minus that interest.
                tv_repay.setText(df.format(-actualGain));
                tv_actual_gain.setText(df.format(pDiscount - actualGain));
                tv_pay.setText(df.format(setAmount - pDiscount) + "元");
                // Echoes the raw Double, e.g. "2500.0", without passing it through df.
                tv_amount.setText(setAmount + "");
                tv_discount.setText(df.format(Math.abs(pDiscount)) + "元");
                if (setAmount == 0 || setAmount > 0) {
                } else if (setAmount < 0) {
                }
            }
        }

        @Override public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 按年化利率计算到结束日期的收益
     *
     * @param apr apr
     * @param amount 认购金额
     * @param date 结束日期
     * @return 收益
     */
    private double getActualGain(double apr, double amount, String date) {
        // date 格式为 yyyy-MM-dd
        String[] split = date.split("-");
        GregorianCalendar furtherDay =
                new GregorianCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1,
                        Integer.parseInt(split[2]));
        // The day count comes from CommonTools.daysBetween, and the gain uses a 365-day year: apr
        // 0.1, amount 1000 and 73 days give 0.1*1000*73/365 = 20.
        int days = CommonTools.daysBetween(furtherDay);
        return (apr * amount * days / 365);
    }

    @Override protected String getPageName() {
        return "CreditorRightBuyActivity";
    }
}
