/*
 * Shows one coupon's details. It reads a CouponInfo passed in the launching intent and copies its
 * colour, name, value with unit, description, condition, end time and usage text into a coupon
 * widget and several labels. The screen is static: no listener is attached and nothing is loaded
 * from the network.
 */
package com.talnerex.licaifan.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.widget.CouponsItemWidget;

import java.text.DecimalFormat;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends UmengAnalysisActivity {

    protected TextView tv_name;
    protected TextView tv_desc;
    protected TextView tv_condi;
    protected TextView tv_end_time;
    protected TextView tv_use_detail;
    protected CouponsItemWidget coupons_item;
    private CouponInfo couponInfo;
    private DecimalFormat format;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        initActivity();
    }

    private void initActivity() {
        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_condi = (TextView) findViewById(R.id.tv_condi);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_use_detail = (TextView) findViewById(R.id.tv_use_detail);
        coupons_item = (CouponsItemWidget) findViewById(R.id.coupons_item);
    }

    private void bindListener() {

    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a serializable CouponInfo under "coupon_info". If the
        // extras are missing, getExtras returns null and this line throws.
        couponInfo = (CouponInfo) extras.getSerializable("coupon_info");
        format = new DecimalFormat("#0.##");
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_include);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("优惠券详情");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        coupons_item.setBackcolor(couponInfo.getBgcolor());
        coupons_item.setName(couponInfo.getName());
        // Value and unit are joined with no space, e.g. value 10 and unit "元" give "10元".
        coupons_item.setNum(couponInfo.getValue() + couponInfo.getUnit());
        tv_name.setText(couponInfo.getName() + ": " + couponInfo.getValue() + couponInfo.getUnit
                ());

        tv_desc.setText(couponInfo.getCoupon_description());
        tv_condi.setText(couponInfo.getCondition());
        tv_end_time.setText(couponInfo.getTime_end());
        // Concatenating with an empty string turns the manual into text even if it is not already
        // a String.
        tv_use_detail.setText("" + couponInfo.getManual());
    }

    /**
     * Strips the leading usage heading only when the text starts with it; otherwise the whole
     * string is returned. E.g. "使用方法：\n满100可用" gives "满100可用", while text that has the heading
     * after index 0 comes back unchanged.
     */
    private String getManualString(String manualStr) {
        int startIndex = manualStr.indexOf("使用方法：\n");
        if (startIndex == 0) {
            startIndex = "使用方法：\n".length();
        } else {
            startIndex = 0;
        }
        manualStr = manualStr.substring(startIndex, manualStr.length());
        return manualStr;
    }

    @Override protected String getPageName() {
        return "CouponDetailActivity";
    }
}
