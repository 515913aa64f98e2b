/*
 * Shows a confirmation screen for buying part of a creditor-right transfer, then hands the
 * purchase off to a web signing page. initData reads the TransferInfo and the buy amount from the
 * launching intent and fills the fixed fields. It shows the user's mobile, name and balance from
 * cached values, and fetches them from the server only when any one is missing. The discount and
 * pay amounts are worked out locally in proportion to the buy amount, while principal, total
 * interest and the earnings schedule come from a second server call. The schedule map is turned
 * into rows for the list, and the list is then resized to fit every row.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CreditorRightBuyConfirmAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.BuyingCreditorRightInfo;
import com.talnerex.licaifan.bean.ConfirmBuyTransferInfo;
import com.talnerex.licaifan.bean.TransferInfo;
import com.talnerex.licaifan.bean.UserInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.network.subscriber.UserInfoCallback;
import com.talnerex.licaifan.utils.CommonTools;
import com.talnerex.licaifan.utils.SPS;
import com.talnerex.licaifan.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CreditorRightBuyConfirmActivity extends UmengAnalysisActivity {
    /**
     * Transfer being bought, read from the "transfer_info" extra; all later screen text and the
     * submit hand-off read from it.
     */
    private TransferInfo info;
    /**
     * Buy amount from the "buy_amount" extra; Bundle.getDouble gives 0.0 when the key is absent,
     * which confirmTransfer rejects.
     */
    private double buy_amount;

    private TextView tv_invest,
            tv_cap,
            tv_mobile,
            tv_real_name,
            tv_account_amount,
            tv_buy_amount,
            tv_discount,
            tv_pay_amount,
            tv_title,
            tv_num,
            tv_creditor,
            tv_company,
            tv_origin_apr,
            tv_buy_date,
            tv_end_time;

    private Button btn_submit;
    private ListView listView;
    /**
     * Created in initData before either server call starts, so both async callbacks can rely on it
     * being set.
     */
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditor_right_buy_confirm);
        initActivity();
    }

    private void initActivity() {
        // bindView must run first: initData writes into the views it looks up and uses the toolbar
        // it installs.
        bindView();
        bindListener();
        initData();
    }

    private void bindView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_cap = (TextView) findViewById(R.id.tv_cap);
        tv_invest = (TextView) findViewById(R.id.tv_invest);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_num = (TextView) this.findViewById(R.id.tv_num);
        tv_creditor = (TextView) this.findViewById(R.id.tv_creditor);
        tv_company = (TextView) this.findViewById(R.id.tv_company);
        tv_origin_apr = (TextView) this.findViewById(R.id.tv_origin_apr);
        tv_buy_date = (TextView) this.findViewById(R.id.tv_buy_date);
        tv_end_time = (TextView) this.findViewById(R.id.tv_end_time);
        tv_mobile = (TextView) this.findViewById(R.id.tv_mobile);
        tv_real_name = (TextView) this.findViewById(R.id.tv_real_name);
        tv_account_amount = (TextView) this.findViewById(R.id.tv_account_amount);
        tv_buy_amount = (TextView) this.findViewById(R.id.tv_buy_amount);
        tv_discount = (TextView) this.findViewById(R.id.tv_discount);
        tv_pay_amount = (TextView) this.findViewById(R.id.tv_pay_amount);
        listView = (ListView) findViewById(R.id.list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
    }

    private void bindListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmTransfer();
            }
        });
    }

    private void initData() {
        // getSupportActionBar is non-null here only because bindView already called
        // setSupportActionBar.
        getSupportActionBar().setTitle("认购债权");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() must be non-null, so the caller has to supply both "transfer_info" and
        // "buy_amount".
        info = (TransferInfo) getIntent().getExtras().getSerializable("transfer_info");
        buy_amount = getIntent().getExtras().getDouble("buy_amount");
        // Always two decimals and at least one integer digit, e.g. 0.5 -> "0.50" and 1234.567 ->
        // "1234.57".
        df = new DecimalFormat("######0.00");
        tv_title.setText(info.getName());
        tv_num.setText(info.getCompany_num());
        tv_creditor.setText(info.getCreditor());
        tv_company.setText(info.getVouch_name());
        // Rates are fractions turned into percents, e.g. apr 0.085 and project_apr "0.1" give
        // "8.50%(原年化收益：10.00%)"; a non-numeric project_apr throws NumberFormatException.
        tv_origin_apr.setText(df.format(info.getApr() * 100) + "%(原年化收益：" + df.format(Double.parseDouble(info.getProject_apr()) * 100) + "%)");
        // The buy date shown is the device's current date, not a server value.
        tv_buy_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        tv_end_time.setText(info.getTime_end());

        String mobile = SPS.getMobile();
        String real_name = SPS.getRealName();
        String balance = SPS.getBalance();
        // A single missing cached value sends all three fields through the server reply instead of
        // the cache.
        if (mobile == null || real_name == null || balance == null) {
            ApiEngine.getInstance().getUserInfo(this, new UserInfoCallback() {
                @Override
                public void onSuccess(SingleResultResponse<UserInfo> userInfoSingleResultResponse) {
                    super.onSuccess(userInfoSingleResultResponse);
                    UserInfo userInfo = userInfoSingleResultResponse.getData();
                    tv_mobile.setText(userInfo.getMobile());
                    tv_real_name.setText(userInfo.getRealname());
                    // The server balance is parsed and reformatted, e.g. "1500" -> "1500.00",
                    // while the cached branch below shows the stored string with "元" appended.
                    tv_account_amount.setText(df.format(Double.valueOf(userInfo.getBalance())));
                }
            });
        } else {
            tv_mobile.setText(mobile);
            tv_real_name.setText(real_name);
            tv_account_amount.setText(String.format("%s元", balance));
        }

        // Discount share is buy_amount * discount / total amount, e.g. amount 10000, discount
        // "200", buy 2500 -> 2500 * 200 / 10000 = "50.00元".
        tv_discount.setText(df.format(
                buy_amount * Double.parseDouble(info.getDiscount()) / (info.getAmount())
        ) + "元");

        tv_buy_amount.setText(df.format(buy_amount) + "元");
        // Pay amount is the buy amount minus that share, e.g. 2500 - 50 = "2450.00元".
        tv_pay_amount.setText(df.format(
                buy_amount - buy_amount * Double.parseDouble(info.getDiscount()) / (info.getAmount())
        ) + "元");
        // The amount is sent as the double's text, e.g. 2500.0 -> "2500.0".
        ApiEngine.getInstance().getBuyingCreditorRightInfo(this, info.getTransfer_id(), String.valueOf(buy_amount), new ApiCallback<SingleResultResponse<BuyingCreditorRightInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<BuyingCreditorRightInfo> buyingCreditorRightInfoSingleResultResponse) {
                super.onSuccess(buyingCreditorRightInfoSingleResultResponse);
                String all_interest = buyingCreditorRightInfoSingleResultResponse.getData().getAll_interest();
                String discount = buyingCreditorRightInfoSingleResultResponse.getData().getDiscount();
                String payment = buyingCreditorRightInfoSingleResultResponse.getData().getPayment();
                // Principal shown is the server's discount plus payment, e.g. "50" and "2450" ->
                // "2500.00".
                tv_cap.setText(df.format(Double.parseDouble(discount) + Double.parseDouble(payment)));
                tv_invest.setText(df.format(Double.parseDouble(all_interest)));
                Map<String, ConfirmBuyTransferInfo> map = buyingCreditorRightInfoSingleResultResponse.getData().getFuture_gain();
                List<ConfirmTransferInnerInfo> list = sort(map);
                // The adapter has to be set before the resize call, which reads it back and
                // returns early when it is null.
                listView.setAdapter(new CreditorRightBuyConfirmAdapter(CreditorRightBuyConfirmActivity.this, list));
                setListViewHeightBasedOnChildren(listView);
            }
        });
    }

    private void confirmTransfer() {
        // An exact compare is enough to catch the 0.0 default from a missing extra.
        if (buy_amount == 0) {
            ToastUtils.s("认购金额不正确");
            return;
        }

        if (info == null) {
            ToastUtils.s("债权数据错误");
            return;
        }
        Intent intent = new Intent(this, WebSignActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", info.getTransfer_id());
        // Concatenation gives the double's text, e.g. "2500.0".
        bundle.putString("amount", buy_amount + "");
        bundle.putString("from", "android_licaifan");
        bundle.putSerializable("web_bundle", new WebBundle("债权认购", Api.BASE_URL + "appapi/transferinvest", false, 0));
        intent.putExtras(bundle);
        startActivity(intent);
        // The buy is handed to the web page: the amount and transfer screens close behind it.
        setResult(ResultCode.BUY_TRANSFER_SUCCESS);
        // setResult comes before finish so the caller receives BUY_TRANSFER_SUCCESS when this
        // screen closes.
        finish();
    }


    /**
     * Sizes the list to show every row at once: each row is built fresh, measured with unspecified
     * specs, and the heights are summed along with one divider between each pair of rows. For
     * example, 3 rows of 60px with 2px dividers give 180 + 2 * 2 = 184px. The cast means the list
     * must hold a CreditorRightBuyConfirmAdapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        CreditorRightBuyConfirmAdapter listAdapter = (CreditorRightBuyConfirmAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Passing a null convertView makes the adapter build a new row for measuring, leaving
            // the list's own recycled rows untouched.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With no rows, max(0, -1) keeps the divider term at 0, so the height becomes 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Turns the future-gain map into adapter rows: each entry's key becomes the row date and its
     * value supplies capital and interest. Row order is whatever
     * CommonTools.getSortedHashtableByKey returns, and an empty map gives an empty list.
     */
    public List<ConfirmTransferInnerInfo> sort(Map<String, ConfirmBuyTransferInfo> map) {
        List<ConfirmTransferInnerInfo> list = new ArrayList<>();
        Map.Entry<String, Object>[] sort_map = CommonTools.getSortedHashtableByKey(map);
        for (Map.Entry<String, Object> entry : sort_map) {
            String date = entry.getKey();
            // Entries come back typed as Object, so each value is cast back to
            // ConfirmBuyTransferInfo.
            ConfirmBuyTransferInfo info = (ConfirmBuyTransferInfo) entry.getValue();
            ConfirmTransferInnerInfo innerInfo = new ConfirmTransferInnerInfo();
            innerInfo.setCapital(info.getCapital());
            innerInfo.setDate(date);
            innerInfo.setInterest(info.getInterest());
            list.add(innerInfo);
        }
        return list;
    }

    /**
     * One schedule row for CreditorRightBuyConfirmAdapter; as a non-static inner class, each
     * instance holds a reference to this activity.
     */
    public class ConfirmTransferInnerInfo {
        private String date;
        private double interest;
        private String capital;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getInterest() {
            return interest;
        }

        public void setInterest(double interest) {
            this.interest = interest;
        }

        public String getCapital() {
            return capital;
        }

        public void setCapital(String capital) {
            this.capital = capital;
        }
    }

    @Override
    protected String getPageName() {
        // Fixed page name returned to the UmengAnalysisActivity base.
        return "CreditorRightBuyConfirmActivity";
    }
}
