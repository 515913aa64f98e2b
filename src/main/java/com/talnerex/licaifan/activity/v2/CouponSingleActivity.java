/*
 * Shows one coupon passed in through the intent extra "coupon_info" as a CouponInfo. init reads
 * the coupon and builds the number format before the views exist. initViews then sets up the title
 * bar, and renderView fills the text fields and background. renderView picks the title, value,
 * unit and background by the coupon's type string, and picks the colored or gray background by
 * whether status is 1.
 */
package com.talnerex.licaifan.activity.v2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.CouponInfo;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_coupon_single)
public class CouponSingleActivity extends BaseActivity {


    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;
    @ViewById(R.id.top_head)
    protected ImageView top_head;
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    @ViewById
    protected TextView tv_name;
    @ViewById
    protected TextView tv_value;
    @ViewById
    protected TextView tv_unit;
    @ViewById(R.id.title_recent)
    protected TextView title_recent;
    @ViewById
    protected TextView tv_condi;
    @ViewById
    protected TextView tv_desc;
    @ViewById
    protected TextView tv_end_time;
    @ViewById
    protected TextView tv_use_detail;
    @ViewById
    protected LinearLayout ll_bg;

    private CouponInfo couponInfo;

    /**
     * "#0.##" keeps at least one integer digit and at most two decimals and drops trailing zeros:
     * 50.0 prints "50" and 2.5 prints "2.5".
     */
    private DecimalFormat format;

    @AfterInject
    void init(){
        // The intent must carry extras holding a serializable "coupon_info"; the cast assumes it
        // is a CouponInfo.
        couponInfo = (CouponInfo) getIntent().getExtras().getSerializable("coupon_info");
        format = new DecimalFormat("#0.##");
    }

    @AfterViews
    void initViews(){
        initTitleBar();
        renderView();
    }

    private void initTitleBar(){
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");
    }

    private void renderView(){
        String type = couponInfo.getType();
        String statusStr = couponInfo.getStatus();
        // status must be an integer string; Integer.parseInt throws NumberFormatException for
        // anything else, including null.
        int status = Integer.parseInt(statusStr);
        if ("coupon".equals(type)) {
            title_recent.setText("加息券");

            // The value is a fraction shown as a percent: "0.5" parses to 0.5, times 100 gives
            // 50.0, formatted as "50" with unit "%". Floating noise such as 12.000000000000002 is
            // cut to "12" by the two-decimal pattern.
            tv_value.setText(format.format(Double.parseDouble(couponInfo.getValue()) * 100));
            tv_unit.setText("%");
            // Status 1 gets the colored background; any other status gets the gray one.
            if(status == 1){
                ll_bg.setBackgroundResource(R.drawable.v2_coupon_jxq_bg);
            }else{
                ll_bg.setBackgroundResource(R.drawable.v2_coupon_jxq_gray_bg);
            }
            tv_name.setText("加息券:" + format.format(Double.parseDouble(couponInfo.getValue()) * 100) + "%");
        } else if ("exp_coupon".equals(type)) {
            title_recent.setText("天使基金");

            // Both yuan-valued types show the value string as is, with no parsing or formatting.
            tv_value.setText(couponInfo.getValue());
            tv_unit.setText("元");
            if(status == 1){
                ll_bg.setBackgroundResource(R.drawable.v2_coupon_tyj_bg);
            }else{
                ll_bg.setBackgroundResource(R.drawable.v2_coupon_tyj_gray_bg);
            }
            tv_name.setText("天使基金:" + couponInfo.getValue() +"元");
        } else if ("cash_coupon".equals(type)) {
            title_recent.setText("现金券");

            tv_value.setText(couponInfo.getValue());
            tv_unit.setText("元");
            if(status == 1){
                ll_bg.setBackgroundResource(R.drawable.v2_coupon_xjq_bg);
            }else{
                ll_bg.setBackgroundResource(R.drawable.v2_coupon_xjq_gray_bg);
            }
            tv_name.setText("现金券:" + couponInfo.getValue() + "元");
        }
        // For a type that matches none of the three branches, the title, value, unit, name and
        // background keep their layout defaults. The fields from here on are filled for every
        // type.
        tv_desc.setText(couponInfo.getCoupon_description());
        tv_condi.setText(couponInfo.getCondition());
        tv_end_time.setText("到期时间:" + couponInfo.getTime_end());
        // Concatenating with "" turns whatever getManual returns into a String, so a null becomes
        // the text "null".
        tv_use_detail.setText(couponInfo.getManual()+"");
    }

    @Click(R.id.top_head_container)
    void back(){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CouponSingleActivity");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("CouponSingleActivity");
    }
}
