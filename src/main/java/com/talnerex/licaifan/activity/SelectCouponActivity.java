/*
 * Shows the coupons passed in the intent, together with the amount, in an animated swipe list, and
 * returns the chosen coupon to the caller. The choice is not read from the list view but from the
 * shared index GlobalValues.cacheCouponPosition. submit uses that index to pick from the same
 * coupon list, and a value of -1 leaves the result without a coupon.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.SelectCouponAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.constant.GlobalValues;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.List;

@Deprecated
public class SelectCouponActivity extends UmengAnalysisActivity {
    private SwipeListView            mListView;
    private TextView                tv_amount;
    private Button                  btn_submit;
    private List<CouponInfo>        discoupons;
    private SelectCouponAdapter      couponAdapter;
    private static int              select_coupon;
    private String                  intent_amount;
    private Toolbar                 toolbar;
    private List<CouponInfo>        coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);
        bindView();
        initView();
        setListener();
    }

    private void bindView() {
        mListView = (SwipeListView) findViewById(R.id.lv_coupon);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        toolbar = (Toolbar) findViewById(R.id.tb_include);
    }

    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("选择优惠券");
        }
        // Unchecked cast, so the extra must hold a serializable List of CouponInfo. A missing
        // extra gives null, which is handled below.
        coupons = (List<CouponInfo>) getIntent().getSerializableExtra("coupons");
        intent_amount = getIntent().getStringExtra("amount");
        select_coupon = GlobalValues.cacheCouponPosition;
        couponAdapter = new SelectCouponAdapter(this);
        InitView.instance().initListView(mListView, SelectCouponActivity.this);
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(couponAdapter);
        // ListViewAnimations adapters need their AbsListView before they can animate rows, so this
        // comes before setAdapter.
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        mListView.setOnBottomStyle(false);
        mListView.onBottomComplete();
        // A missing or empty list leaves the adapter empty, and the amount label is still filled
        // in.
        if (coupons != null && coupons.size() > 0) {
            couponAdapter.appendList(coupons);
        }
        tv_amount.setText(intent_amount);
    }


    private void setListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // With no coupons the activity finishes without calling setResult, so the caller receives
        // RESULT_CANCELED and no data.
        if (coupons != null && coupons.size() > 0) {
            Intent intent = new Intent();
            // cacheCouponPosition must be a valid index into coupons. With -1, the result code is
            // still PROJECT_SELECT_COUPON_RESULT but there is no chose_coupon extra.
            if (GlobalValues.cacheCouponPosition != -1)
                intent.putExtra("chose_coupon", coupons.get(GlobalValues.cacheCouponPosition));
            setResult(ResultCode.PROJECT_SELECT_COUPON_RESULT, intent);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes without a result, the same as cancelling.
        if (item.getItemId() == android.R.id.home) {
            SelectCouponActivity.this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected String getPageName() {
        return "SelectCouponActivity";
    }
}
