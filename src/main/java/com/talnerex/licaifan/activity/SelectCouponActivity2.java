/*
 * Lets the user pick at most one coupon from the list passed in the intent, given the amount also
 * passed in, and returns it to the caller. initData reads the amount, any coupon chosen earlier
 * and the coupon list. initView builds the adapter only when the list is non-empty and marks the
 * earlier choice. Taps toggle the adapter's selection, but only for coupons whose minimum is at or
 * below the amount, and submit returns whatever the adapter holds as selected.
 */
package com.talnerex.licaifan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.adapter.ChooseCouponAdapter;
import com.talnerex.licaifan.base.UmengAnalysisActivity;
import com.talnerex.licaifan.bean.CouponInfo;
import com.talnerex.licaifan.constant.ResultCode;
import com.talnerex.licaifan.utils.InitView;
import com.talnerex.licaifan.widget.swiptlistview.SwipeListView;

import java.util.List;

public class SelectCouponActivity2 extends UmengAnalysisActivity {

    private SwipeListView     mSwipeListView;
    private TextView          mTvAmount;
    private Button            mBtnSubmit;
    private ChooseCouponAdapter mAdapter;
    private Toolbar           mToolbar;
    private List<CouponInfo>  mCouponList;
    private CouponInfo        mSelectedCoupon;
    /**
     * The amount is kept as a string and parsed with Double.parseDouble in initView and on each
     * tap, so it must hold a number whenever coupons are shown.
     */
    private String            mAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon2);

        bindView();
        bindListener();
        initData();
        initView();
    }

    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.tb_include);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mSwipeListView = (SwipeListView) findViewById(R.id.list_view);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void bindListener() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The coupon is looked up by the row id cast to int, not by the position argument.
                CouponInfo couponInfo = (CouponInfo) mAdapter.getItem((int) id);
                // Taps on a coupon with no min_limit are ignored. Example: with amount 500, a
                // coupon with min_limit 300 can be selected and one with 800 is ignored.
                if (couponInfo.getMin_limit() != null) {
                    if (Double.parseDouble(mAmount) >= Double.parseDouble(couponInfo.getMin_limit())) {
                        // 可选券
                        CouponInfo selectedCoupon = mAdapter.getSelectedCoupon();
                        // Coupons are compared by coupon_id, so tapping the selected one again
                        // clears the selection instead of selecting it again.
                        if (selectedCoupon != null && selectedCoupon.getCoupon_id().equals(couponInfo.getCoupon_id())) {
                            // 取消选中
                            mAdapter.setSelectedCoupon(null);
                        } else {
                            // 选中
                            mAdapter.setSelectedCoupon(couponInfo);
                            mSelectedCoupon = selectedCoupon;
                        }
                    }
                }

            }
        });
    }

    private void initData() {
        mAmount = getIntent().getStringExtra("amount");
        // Optional. A coupon chosen on an earlier visit is preselected in initView.
        mSelectedCoupon = (CouponInfo) getIntent().getSerializableExtra("selected_coupon");
        // Unchecked cast, so the extra must be a serializable List of CouponInfo. A missing extra
        // gives null.
        mCouponList = (List<CouponInfo>) getIntent().getSerializableExtra("coupons");
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("选择优惠券");
        }
        mTvAmount.setText(mAmount);

        // With no coupons the list gets no adapter, so no rows are shown and taps never reach the
        // item listener.
        if (mCouponList != null && mCouponList.size() > 0) {
            InitView.instance().initListView(mSwipeListView, SelectCouponActivity2.this);
            mAdapter = new ChooseCouponAdapter(SelectCouponActivity2.this);
            mSwipeListView.setAdapter(mAdapter);
            mSwipeListView.setOnBottomStyle(false);
            mSwipeListView.onBottomComplete();
            // The amount is set first, then the data, and the preselection is applied last, once
            // the coupons it refers to are in place.
            mAdapter.setAmount(Double.parseDouble(mAmount));
            mAdapter.setData(mCouponList);
            if (mSelectedCoupon != null) {
                mAdapter.setSelectedCoupon(mSelectedCoupon);
            }
        }
    }

    private void submit() {
        // The adapter is only created when there are coupons to show
        CouponInfo selectedCoupon = mAdapter != null ? mAdapter.getSelectedCoupon() : null;
        // With no selection the activity finishes without calling setResult, which delivers
        // RESULT_CANCELED to the caller.
        if (selectedCoupon != null) {
            Intent intent = new Intent();
            intent.putExtra("chose_coupon", selectedCoupon);
            setResult(ResultCode.PROJECT_SELECT_COUPON_RESULT, intent);
        }
        finish();
    }

    @Override
    protected String getPageName() {
        return "SelectCouponActivity";
    }
}
