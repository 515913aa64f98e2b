/*
 * Lets the user set the discount for transferring part of an investment and then submit the
 * transfer. The investment id, amount, fee and transfer amount come from the intent extras, and
 * they drive one network fetch of project details. That fetch fills the rate and interest labels,
 * sets the slider's range and only then attaches the text watcher. The watcher reads the gain and
 * unGain fields that updateUi stored. On each edit it recomputes the seller's and the buyer's
 * annualized rates. Submitting asks for confirmation, posts the discount text and closes the
 * screen with a result code on success.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.UserTransferSetAmountInfo;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.BaseResponse;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.diyslideeditview.DIYSlideEditView;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CreditorRightSetTransferDiscountActivity extends UmengAnalysisActivity {
    private TextView tv_title;
    private TextView tv_apr;
    private TextView tv_gain;
    private TextView tv_not_gain;
    private TextView tv_end_date,tv_invest_date;
    private TextView tv_after_apr,tv_buy_apr;
    private TextView tv_stat;
    private DIYSlideEditView slideEdittext;
    private Button btn_submit;
    /**
     * Pattern "######0.##" keeps at least one integer digit, at most two decimals and drops
     * trailing zeros, so 8.0 shows as "8" and 1.234 as "1.23".
     */
    private DecimalFormat df;

    /**
     * Stays null until loadData succeeds; updateUi and updateListener both do nothing while it is
     * null.
     */
    private UserTransferSetAmountInfo info;

    private String investId,amount;
    /**
     * fee is multiplied by etAmount to get the transfer cost, so etAmount 500 with fee 0.004 gives
     * a cost of 2.
     */
    private double fee,etAmount;
    /**
     * Prorated interest computed in updateUi; unGain is always stored as zero or negative, gain
     * keeps the sign of the paid interest.
     */
    private double unGain,gain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_set_transfer_discount);
        bindView();
        bindListener();
        // initData starts the asynchronous fetch, so the views bound above must already exist when
        // its callback runs.
        initData();
        initView();
    }

    private void bindView() {
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_apr=(TextView)findViewById(R.id.tv_apr);
        tv_gain = (TextView)findViewById(R.id.tv_gain);
        tv_not_gain = (TextView)findViewById(R.id.tv_not_gain);
        tv_invest_date = (TextView)findViewById(R.id.tv_invest_date);
        tv_end_date = (TextView)findViewById(R.id.tv_end_date);
        tv_after_apr = (TextView)findViewById(R.id.tv_after_apr);
        tv_stat = (TextView)findViewById(R.id.tv_stat);
        tv_buy_apr= (TextView)findViewById(R.id.tv_buy_apr);
        slideEdittext = (DIYSlideEditView) findViewById(R.id.slideEdittext);
        btn_submit = (Button)findViewById(R.id.btn_submit);
    }

    private void bindListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected here, but any non-empty text is sent as the discount
                // as it stands.
                if (slideEdittext.getText().isEmpty()){
                    ToastUtils.s("请输入折让金");
                }else {
                    submitTransfer();
                }
            }
        });
    }

    private void initData() {
        investId = getIntent().getExtras().getString("invest_id");
        amount = getIntent().getExtras().getString("amount");
        fee = getIntent().getExtras().getDouble("fee");
        etAmount = getIntent().getExtras().getDouble("etAmount");
        // Must be created before loadData, because updateUi formats with it once the response
        // arrives.
        df =new DecimalFormat("######0.##");
        loadData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("设置折让金");
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadData() {
        ApiEngine.getInstance().getUserTransferProjectInfoAndSettingTransferAmount(this, investId, new ApiCallback<SingleResultResponse<UserTransferSetAmountInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<UserTransferSetAmountInfo> userTransferSetAmountInfoSingleResultResponse) {
                super.onSuccess(userTransferSetAmountInfoSingleResultResponse);
                info = userTransferSetAmountInfoSingleResultResponse.getData();

                updateUi();
                updateListener();
            }
        });
    }

    private void updateUi() {
        if (info!=null){
            double apr = Double.parseDouble(info.getApr());
            double actual_apr = Double.parseDouble(info.getActual_apr());

            tv_title.setText(info.getProject_name());

            // Exact double comparison: if the two rates match, only the base rate shows; otherwise
            // the extra is appended, e.g. apr 0.08 and actual_apr 0.1 show "8+2".
            if (apr==actual_apr) {
                tv_apr.setText(df.format(apr*100));
            }else {
                tv_apr.setText(df.format(apr*100) + "+" + df.format(actual_apr*100- apr*100));
            }
            // Both values scale the project's interest to the share being transferred: etAmount
            // 500 of amount 1000 with paid interest 30 gives "15".
            String chGain=df.format(etAmount/Double.parseDouble(amount) * Double.parseDouble(info.getPaid_interest()));
            String chUnGain=df.format(etAmount/Double.parseDouble(amount) * Double.parseDouble(info.getWait_interest()));
            tv_gain.setText(chGain+"元");

            tv_not_gain.setText(chUnGain+"元");

            tv_invest_date.setText(info.getTime_begin());
            tv_end_date.setText(info.getTime_end());

            // abs plus negation makes the lower slider bound non-positive whatever sign the server
            // sends.
            unGain = -Math.abs(etAmount/Double.parseDouble(amount) * Double.parseDouble(info.getWait_interest()));
            gain=etAmount/Double.parseDouble(amount) * Double.parseDouble(info.getPaid_interest());

            //初始化DIY EditText
            slideEdittext.setParams(gain,unGain,(gain - unGain)/10);


        }
    }

    private void updateListener() {
        if (info!=null){
         slideEdittext.setCustomerAmountTextWatcher(new TextWatcher() {
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

             }

             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void afterTextChanged(Editable s) {
                 // Returning on "" or a lone "-" lets the user type a negative number without it
                 // being parsed half-finished.
                 if (s.toString().length() == 0|| "-".equals(s.toString()))
                     return;
                 Double setAmount;
                 try {
                     setAmount = Double.parseDouble(s.toString());
                 }catch (NumberFormatException e){
                     // Text that still fails to parse is treated as zero, which hides the status
                     // label and computes the rates with no discount.
                     setAmount = 0.0;
                 }
                 // A positive amount is labelled as a discounted transfer and a negative one as a
                 // premium transfer; INVISIBLE keeps the label's space in the layout.
                 if (setAmount == 0.0)
                     tv_stat.setVisibility(View.INVISIBLE);
                 else if (setAmount > 0.0){
                     tv_stat.setVisibility(View.VISIBLE);
                     tv_stat.setText("【折价转让】");
                 }else if (setAmount < 0.0){
                     tv_stat.setVisibility(View.VISIBLE);
                     tv_stat.setText("【加价转让】");
                 }
                 // The seller's rate takes the prorated paid interest and the fee-based cost,
                 // measured from the start date; the buyer's rate takes the positive remaining
                 // interest, measured to the end date.
                 tv_after_apr.setText(df.format(getTransferApr(gain,setAmount,etAmount*fee,etAmount,info.getTime_begin())*100) + "%");
                 tv_buy_apr.setText(df.format(getBuyerApr(Math.abs(unGain),setAmount,etAmount,info.getTime_end()) * 100)+"%");
             }
         });
    }
    }

    private void submitTransfer() {
        // The text is read before the dialog opens, so the value sent is the one present when the
        // button was tapped.
        final String discount = slideEdittext.getText();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("确认提交")
                .content("确认对该项目进行债权转让？")
                .positiveText("确认").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                ApiEngine.getInstance().submitTransfer(CreditorRightSetTransferDiscountActivity.this, investId,
                        String.valueOf(etAmount), discount, new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                super.onSuccess(baseResponse);
                                ToastUtils.s("转让成功");
                                // Only a successful response sets the result and closes the
                                // screen; on an error or a failure the user stays on the page to
                                // retry.
                                setResult(ResultCode.DO_TRANSFER_SUCCESS);
                                finish();
                            }

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                super.onError(errorResponse);
                                ToastUtils.s("发起转让失败：" + errorResponse.getMsg());
                            }

                            @Override
                            public void onFailure(Throwable t, int code, String msg) {
                                super.onFailure(t, code, msg);
                                ToastUtils.s("网络错误，请重新提交转让申请");
                            }
                        });
            }
        }).negativeText("取消");
        builder.show();
    }
    /**

     * 计算债权转让后的系统预期年化利率公式
     * e=(b-c-d)*365/(j*F)*100%
     *
     * @param b 已获收益 已回的利息 = 已回期数的利息总和
     * @param c 转让金(折让金)  设置折让金时计算
     * @param d 转让费用
     * @param j 当前债权本金  剩余本金
     * @param strNowDate 被转让的时间
     * @return 按照上面的公式
     */
    private static double getTransferApr(double b, double c, double d, double j, String strNowDate) {
        // The date string is split on "-" into year, month and day; the month is reduced by one
        // because GregorianCalendar months start at 0.
        String[] s = strNowDate.split("-");
        GregorianCalendar pFurtherDay = new GregorianCalendar(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]));

        int F = CommonTools.daysBetween(pFurtherDay);
        // abs makes the day count positive whether the date is before or after now, e.g. b 15, c
        // 5, d 2, j 500, F -80 gives 8*365/40000 = 0.073, shown as "7.3%".
        return (b-c-d)*365/(Math.abs(F)*j);
    }

    /**
     * 计算认购方的预期年化利率公式e1=(a+c)*365/(F*(j-c))*100%
     *
     * @param a 未获收益 剩余未还的利息
     * @param c 转让金
     * @param j 当前债权本金
     * @param strNowDate 回款时间
     */
    private static double getBuyerApr(double a, double c, double j, String strNowDate) {
        String[] s = strNowDate.split("-");
        GregorianCalendar pFurtherDay = new GregorianCalendar(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]));

        int F = CommonTools.daysBetween(pFurtherDay);
        // A negative c (premium) raises the denominator and lowers the numerator, e.g. a 20, c 5,
        // j 500, F 100 gives 25*365/49500 ≈ 0.1843, shown as "18.43%".
        return (a + c)*365 / ((j-c) * (Math.abs(F)));
    }
    /*
    计算期间内的收益
    */

    private double getPeriodGain(String strNowDate,double apr,double amount) {
        String[] s = strNowDate.split("-");
        GregorianCalendar pFurtherDay = new GregorianCalendar(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]));

        int F = CommonTools.daysBetween(pFurtherDay);
        // Rounds through text to two decimals, e.g. apr 0.1, amount 1000 and F 73 give "20.00",
        // parsed back as 20.0.
        String reultStr = String.format(Locale.getDefault(),"%.2f", apr * amount * F/365);
        return Double.parseDouble(reultStr);

    }

    @Override
    protected String getPageName() {
        return "CreditorRightSetTransferDiscountActivity";
    }
}
