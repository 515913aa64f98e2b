/*
 * Shows an investment confirmation screen: it reads the project, amount, rate, term, earnings and
 * optional coupon from the launching intent, fills the summary text views, and requests a server
 * breakdown whose pay list fills a card-animated list. In onCreate, loadData must run before
 * initView, because initView formats the fields that loadData copies from the extras. When the
 * server reply arrives it fills the list and shows principal plus interest, taken as total minus
 * amount. The confirm button opens a web signing page with the amount, project and coupon values.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.network.Api;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.LCFConfirmAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.bean.InvestConfirmInfo;
import com.talnerex.licaifan.bean.InvestInfo;
import com.talnerex.licaifan.bean.WebBundle;
import com.talnerex.licaifan.network.ApiEngine;
import com.talnerex.licaifan.network.model.ErrorResponse;
import com.talnerex.licaifan.network.model.SingleResultResponse;
import com.talnerex.licaifan.network.subscriber.ApiCallback;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.utils.NetWorkUtils;
import com.talnerex.licaifan.utils.ToastUtils;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.text.DecimalFormat;
import java.util.List;

public class LCFConfirmActivity extends UmengAnalysisActivity {

    private Toolbar toolbar;

    private LCFConfirmAdapter confirmAdapter;
    private SwipeListView mListView;
    /**
     * Summary labels; the expected and extra earnings labels get their values straight from the
     * intent extras, and the capital and interest labels are set only after the server reply.
     */
    private TextView confirm_investing_capital_tv,
            confirm_investing_interest_tv,
            confirm_investing_inputvalue_tv,
            confirm_investing_apr_tv,
            confirm_investing_limitdate_tv,
            confirm_investing_exp_earning_tv,//预期收益
            confirm_investing_awd_earning_tv;//额外收益
    private Button confirm_investing_bt;

    /**
     * Raw string values from the intent extras; couponId and couponType are not extras but are
     * derived from couponinfo in initView.
     */
    private String project_id, investvalue, couponId, pro_apr, days, exp_earning, awd_earning;
    private CouponInfo couponinfo;
    private String couponType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcf_confirm);
        bindView();
        setListener();
        loadData();
        initView();
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(R.id.tb_include);
        mListView = (SwipeListView) findViewById(R.id.lv_project_invest);
        confirm_investing_capital_tv = (TextView) findViewById(R.id.confirm_investing_capital_tv);
        confirm_investing_interest_tv = (TextView) findViewById(R.id.confirm_investing_interest_tv);
        confirm_investing_inputvalue_tv = (TextView) findViewById(R.id.confirm_investing_inputvalue_tv);
        confirm_investing_apr_tv = (TextView) findViewById(R.id.confirm_investing_apr_tv);
        confirm_investing_limitdate_tv = (TextView) findViewById(R.id.confirm_investing_limitdate_tv);
        confirm_investing_exp_earning_tv = (TextView) findViewById(R.id.confirm_investing_exp_earning_tv);//预期收益
        confirm_investing_awd_earning_tv = (TextView) findViewById(R.id.confirm_investing_awd_earning_tv);//额外收益
        confirm_investing_bt = (Button) findViewById(R.id.confirm_investing_bt);
    }

    private void setListener() {
        // All rows arrive in one response, so reaching the bottom only turns off further paging
        // and closes the footer instead of loading a next page.
        mListView.setOnBottomListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mListView.setFooterNoMoreText("");
                mListView.setHasMore(false);
                mListView.onBottomComplete();

            }
        });

        confirm_investing_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(LCFConfirmActivity.this, WebSignActivity.class);
                Bundle b = new Bundle();
                // These extras mirror the values used for the confirm request, so the signing page
                // receives the same amount, project and coupon that the breakdown was computed
                // for.
                b.putString("amount", investvalue);
                b.putString("project_id", project_id);
                b.putString("from", "android_licaifan");
                // couponId and couponType are set in initView, so with no coupon they are sent as
                // empty strings, not null.
                b.putString("coupon_id", couponId);
                b.putString("coupon_type", couponType);
                b.putSerializable("web_bundle", new WebBundle("支付", Api.BASE_URL + "appapi/invest", false, 0));
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("出借确认");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        InitView.instance().initListView(mListView, this);
        confirmAdapter = new LCFConfirmAdapter(LCFConfirmActivity.this);
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(confirmAdapter);//项目列表添加进场动画
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);

        confirm_investing_limitdate_tv.setText("项目期限：" + days);
        confirm_investing_inputvalue_tv.setText("出借金额：￥" + investvalue);
        confirm_investing_apr_tv.setText("收益率：" + pro_apr + "%");

        // Missing earnings extras are shown as 0 instead of the text "null".
        if (exp_earning == null) exp_earning = "0";
        if (awd_earning == null) awd_earning = "0";

        confirm_investing_exp_earning_tv.setText("预期收益：￥" + exp_earning);
        confirm_investing_awd_earning_tv.setText("额外收益：￥" + awd_earning);

        // Without a coupon both values fall back to empty strings; the confirm button passes them
        // on unchanged.
        if (couponinfo != null) {
            couponId = couponinfo.getCoupon_id();
            couponType = couponinfo.getType();
        } else {
            couponId = "";
            couponType = "";
        }
    }

    private void loadData() {
        // With no extras the fields stay null, and the request below sends a null project and
        // amount.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            project_id = bundle.getString("project_id");
            investvalue = bundle.getString("investvalue");
            couponinfo = (CouponInfo) bundle.getSerializable("couponinfo");
            pro_apr = bundle.getString("pro_apr");
            days = bundle.getString("days");

            exp_earning = bundle.getString("exp_earning");
            awd_earning = bundle.getString("awd_earning");

        }

        // Without a network no request is made; the footer is closed so it does not keep loading,
        // and a toast tells the user.
        if (NetWorkUtils.isNetworkAvailable()) {
            loadInvestInfoList();
        } else {
            mListView.onBottomComplete();
            ToastUtils.s(getString(R.string.not_network));
        }
    }

    void loadInvestInfoList() {
        // The coupon id is read directly from couponinfo here, with "" when absent, because
        // loadData runs before initView derives couponId.
        ApiEngine.getInstance().getInvestConfirmInfo(LCFConfirmActivity.this, project_id, investvalue, couponinfo != null ? couponinfo.getCoupon_id() : "", new ApiCallback<SingleResultResponse<InvestConfirmInfo>>() {
            @Override
            public void onSuccess(SingleResultResponse<InvestConfirmInfo> investConfirmInfoSingleResultResponse) {
                super.onSuccess(investConfirmInfoSingleResultResponse);
                InvestConfirmInfo data = investConfirmInfoSingleResultResponse.getData();
                List<InvestInfo> info = data.getPay_list();
                // A null or empty pay list leaves the list empty and closes paging; the capital
                // and interest labels below are still filled either way.
                if (info != null && info.size() > 0) {
                    getResult(info);
                } else {
                    mListView.setFooterNoMoreText("");
                    mListView.setHasMore(false);
                    mListView.onBottomComplete();
                }
                confirm_investing_capital_tv.setText(investvalue);//本金
                DecimalFormat df = new DecimalFormat("#0.##");
                // Interest is the server total minus the amount entered, with at most two
                // decimals: total 10123.456 and amount "10000" give 123.456, shown as "123.46".
                // The amount must parse as a number, or parseDouble throws.
                confirm_investing_interest_tv.setText(df.format(data.getTotal() - Double.parseDouble(investvalue)));//利息
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                super.onError(errorResponse);
                // On a server error or a failed request the footer is closed so it does not spin,
                // and the summary labels keep their initial values.
                mListView.onBottomComplete();
            }

            @Override
            public void onFailure(Throwable t, int code, String msg) {
                super.onFailure(t, code, msg);
                mListView.onBottomComplete();
            }
        });
    }

    /**
     * Appends the rows to the adapter built in initView, then ends the list's loading state.
     */
    public void getResult(List<InvestInfo> PCNinvestingList) {
        confirmAdapter.appendList(PCNinvestingList);
        mListView.onBottomComplete();
    }

    @Override
    protected String getPageName() {
        return "LCFConfirmActivity";
    }
}
