/*
 * Lets the user type an investment amount for one project, pick a coupon for it, and go on to
 * ProjectInvestActivity. The project data comes as strings in the intent's "bundle" extra. The
 * project's coupons are loaded once into source_list. After each edit of the amount field, the
 * coupons whose min and max limits contain the amount are copied into select_list and counted on
 * screen. Tapping the coupon row opens ProjectSelectCouponActivity with those coupons, its answer
 * is kept in responseCoupon, and confirm passes the amount and that coupon on.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.AccountRechargeActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.v2.ListBean;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.callback.v2.SimpleCallbackAdapter;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.clfconstant.v2.RequestCode;
import com.talnerex.licaifan.clfconstant.v2.ResultCode;
import com.talnerex.licaifan.engine.v2.DataEngine;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.BeforeTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * 项目确认投资金额
 */
@EActivity(R.layout.v2_activity_project_confirm_invest)
public class ProjectConfirmInvestActivity extends LinkedBaseActivity {
    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;

    @ViewById(R.id.top_head)
    protected ImageView top_head;

    
    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;
    
    @ViewById(R.id.title_recent)
    protected TextView title_recent;
    
    @ViewById
    protected TextView project_confirm_invest_available_tv, project_confirm_invest_user_balance_tv, project_confirm_invest_name_tv,
            project_confirm_invest_coupons_num_tv, project_confirm_invest_coupons_status_tv, project_confirm_invest_recharge_bt;
    @ViewById
    protected EditText project_confirm_invest_amount_et;
    @ViewById
    protected Button project_confirm_invest_bt;
    @ViewById
    protected RelativeLayout project_confirm_invest_coupons_rl;

    private String project_id, project_name, project_available, user_balance;
    private List<CouponInfo> source_list, select_list;
    private String pro_apr,days;
    @AfterInject
    void init() {
        // The caller must put a Bundle under "bundle", or the next line fails. A key it lacks
        // stays null, and renderView then shows text such as "null元".
        Bundle b = getIntent().getBundleExtra("bundle");
        project_id = b.getString("project_id");
        project_name = b.getString("project_name");
        project_available = b.getString("project_available");
        user_balance = b.getString("user_balance");
        pro_apr = b.getString("pro_apr");
        days= b.getString("days");
        select_list = new ArrayList<CouponInfo>();
        // A new screen starts with no coupon chosen.
        GlobalValues.cacheCouponPosition = -1;
    }

    @AfterViews
    void initViews() {
        initTitleBar();
        renderView();
        loadData();
    }

    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("项目详情");
        title_recent.setText("输入投资金额");
    }

    private void renderView() {
        // The coupon row stays unclickable until the coupons load and
        // afterTextChangeOnAmountEdittext turns it on.
        project_confirm_invest_coupons_rl.setClickable(false);
        project_confirm_invest_name_tv.setText(project_name);
        project_confirm_invest_available_tv.setText(project_available + "元");
        project_confirm_invest_user_balance_tv.setText(user_balance + "元");
    }

    private void loadData() {
    	new DataEngine().getCoupon(this, "", project_id, "1", "0",new SimpleCallbackAdapter<ListBean<CouponInfo>> (){
    		@Override
			public void onSuccess(ListBean<CouponInfo> t) {
    			source_list = t.getData();
                // Runs the filter once on whatever amount was typed before the list came, because
                // the earlier edits found source_list still null.
                afterTextChangeOnAmountEdittext(project_confirm_invest_amount_et);
			}
    	});
    }

    @Click(R.id.project_confirm_invest_coupons_rl)
    void selectCoupon() {
        // With an amount typed, the chooser gets only the coupons that match it. With a blank
        // field, it gets the full list and the amount "0".
        if (project_confirm_invest_amount_et != null && project_confirm_invest_amount_et.getText().toString().trim().length() != 0) {
            Bundle bundle_data = new Bundle();
            bundle_data.putString("project_id", project_id);
            bundle_data.putString("amount", project_confirm_invest_amount_et.getText().toString().trim());
            bundle_data.putSerializable("coupons", (Serializable) select_list);
            openActivity(ProjectSelectCouponActivity_.class, bundle_data, RequestCode.GO_TO_PROJECT_SELECT_COUPON_ACTIVITY);
        } else {
            Bundle bundle_data = new Bundle();
            bundle_data.putString("project_id", project_id);
            bundle_data.putString("amount", "0");
            bundle_data.putSerializable("coupons", (Serializable) source_list);
            openActivity(ProjectSelectCouponActivity_.class, bundle_data, RequestCode.GO_TO_PROJECT_SELECT_COUPON_ACTIVITY);
        }

    }

    @OnActivityResult(RequestCode.GO_TO_PROJECT_SELECT_COUPON_ACTIVITY)
    void onResult(int resultCode, Intent data) {
        // Any other result code leaves responseCoupon and its label as they were.
        if (resultCode == ResultCode.PROJECT_SELECT_COUPON_RESULT) {
            responseCoupon = (CouponInfo) data.getSerializableExtra("chose_coupon");
            // A null coupon means none was chosen: responseCoupon is cleared and the label reads
            // "未使用".
            if (responseCoupon != null) {
                DecimalFormat df = new DecimalFormat("#0.##");
                if ("coupon".equals(responseCoupon.getType())) {
                    // 加息券
                    String coup_apr = df.format(Double.valueOf(responseCoupon.getValue()) * 100);
                    project_confirm_invest_coupons_status_tv.setText("+"+coup_apr + "%");
                } else if ("cash_coupon".equals(responseCoupon.getType())) {
                    // 返通券
                    String cash = df.format((Double.valueOf(responseCoupon.getValue())));
                    project_confirm_invest_coupons_status_tv.setText("-"+ cash + "元");
                }
            } else {
                project_confirm_invest_coupons_status_tv.setText("未使用");
            }
        }
    }

    /**
     * The last coupon picked in the chooser, or null when none was picked. confirm sends it as
     * "couponinfo".
     */
    private CouponInfo responseCoupon;

    @Click(R.id.project_confirm_invest_bt)
    void confirm() {

        // Only a non-blank amount goes on. The text is passed as typed, with no number check here.
        if (project_confirm_invest_amount_et != null && project_confirm_invest_amount_et.getText().toString().trim().length() != 0) {

            Bundle extras_li = new Bundle();
            extras_li.putString("project_id", project_id);
            extras_li.putString("investvalue", project_confirm_invest_amount_et.getText().toString().trim());
            extras_li.putSerializable("couponinfo", responseCoupon);
            extras_li.putString("pro_apr", pro_apr);
            extras_li.putString("days", days);
            openActivity(ProjectInvestActivity_.class, extras_li, 0);
        }
    }

    @Click(R.id.project_confirm_invest_recharge_bt)
    void recharge() {
        SharedFragmentActivity.startFragmentActivity(this, AccountRechargeActivity.class, null);
    }
    
    @Click(R.id.top_head_container)
    void back() {
        finish();
    }

    @BeforeTextChange(R.id.project_confirm_invest_amount_et)
    void beforeTextChangeOnAmountEdittext(TextView amountTextView) {

    }

    @TextChange(R.id.project_confirm_invest_amount_et)
    void onTextChangeOnAmountEdittext(TextView amountTextView) {

    }

    @AfterTextChange(R.id.project_confirm_invest_amount_et)
    void afterTextChangeOnAmountEdittext(TextView amountTextView) {

    	// This needs the coupons loaded. The text watcher calls it after each edit, and loadData
    	// calls it once. The earlier matches are dropped before filtering.
    	if (source_list != null && !TextUtils.isEmpty(amountTextView.getText().toString())) {
            select_list.clear();
            double amount;
            try {
                // Text such as "." fails to parse and counts as no usable coupons.
                amount = Double.parseDouble(amountTextView.getText().toString());
            } catch (NumberFormatException e) {
                project_confirm_invest_coupons_rl.setClickable(false);
                project_confirm_invest_coupons_num_tv.setText("0张可用");
                return;
            }
            for (CouponInfo couponinfo : source_list) {
                // Both limits are inclusive: an amount of 5000 matches a coupon with min "1000"
                // and max "5000".
                if (amount >= Double.parseDouble(couponinfo.getMin_limit()) && amount <= Double.parseDouble(couponinfo.getMax_limit())) {
                    select_list.add(couponinfo);
                }
            }
            if (select_list != null && select_list.size() > 0) {
            	project_confirm_invest_coupons_rl.setClickable(true);
                project_confirm_invest_coupons_num_tv.setText(select_list.size()+"张可用");
            } else {
            	project_confirm_invest_coupons_rl.setClickable(false);
                project_confirm_invest_coupons_num_tv.setText("0张可用");
            }

        } else if (source_list != null) {
            // coupons may not be loaded yet
        	project_confirm_invest_coupons_rl.setClickable(true);
            // With the field empty and the coupons loaded, every coupon is counted and the row can
            // open the full list.
            project_confirm_invest_coupons_num_tv.setText(source_list.size()+"张可用");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart here pairs with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("ProjectConfirmInvestActivity");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProjectConfirmInvestActivity");
    }

}
