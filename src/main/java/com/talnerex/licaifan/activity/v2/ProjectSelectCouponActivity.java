/*
 * Lists the coupons passed in the intent so the user can pick one, shows the amount text it was
 * given and returns the pick to the caller. The pick is read from GlobalValues.cacheCouponPosition
 * at submit time; -1 means none, and any other value indexes the coupons list. Pulling to refresh
 * reloads nothing, because the list comes only from the intent.
 */
package com.talnerex.licaifan.activity.v2;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.adapter.v2.CardsAnimationAdapter;
import com.talnerex.licaifan.adapter.v2.ProjectSelectCouponAdapter;
import com.talnerex.licaifan.bean.vo.CouponInfo;
import com.talnerex.licaifan.clfconstant.GlobalValues;
import com.talnerex.licaifan.clfconstant.v2.ResultCode;
import com.talnerex.licaifan.tools.L;
import com.talnerex.licaifan.util.v2.InitView;
import com.talnerex.licaifan.wedget.swiptlistview.SwipeListView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_project_select_coupon)
public class ProjectSelectCouponActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bean
    protected ProjectSelectCouponAdapter couponAdapter;

    @ViewById
    protected TextView tv_amount;

    @ViewById(R.id.title_recent)
    protected TextView title_recent;

    @ViewById(R.id.top_head)
    protected ImageView top_head;

    @ViewById(R.id.swipe_container)
    protected SwipeRefreshLayout swipeLayout;

    @ViewById(R.id.top_head_container)
    protected FrameLayout top_head_container;

    @ViewById(R.id.top_left_txt)
    protected TextView top_left_txt;

    @ViewById(R.id.listview)
    protected SwipeListView mListView;

    /**
     * Read from the "coupons" extra with an unchecked cast; when it is null the list stays empty.
     */
    private List<CouponInfo> coupons;
    private String intent_amount;


    @AfterInject
    void init() {
        // Runs after injection, before views exist; the fields are used later in initView.
        coupons = (List<CouponInfo>) getIntent().getSerializableExtra("coupons");
        intent_amount = getIntent().getStringExtra("amount");
    }

    @AfterViews
    protected void initView() {
        initTitleBar();

        swipeLayout.setOnRefreshListener(this);
        InitView.instance().initSwipeRefreshLayout(swipeLayout);
        InitView.instance().initListView(mListView, this);
        AnimationAdapter animationAdapter = new CardsAnimationAdapter(couponAdapter);
        animationAdapter.setAbsListView(mListView);
        mListView.setAdapter(animationAdapter);
        // There is no paging here, so the spinner, the bottom style and the footer are all settled
        // at once.
        swipeLayout.setRefreshing(false);
        mListView.setOnBottomStyle(false);
        mListView.onBottomComplete();

        if (coupons != null) {
            couponAdapter.appendList(coupons);
        }

        tv_amount.setText(intent_amount);

    }

    private void initTitleBar() {
        top_head_container.setVisibility(View.VISIBLE);
        top_head.setImageResource(R.drawable.lcf_icon_backicon);
        top_left_txt.setText("返回");
        title_recent.setText("选择优惠券");
    }

    @Click(R.id.tv_select_coupon_submit)
    void submit() {
        Intent data = new Intent();
        // The result code is set either way; the intent carries "chose_coupon" only when a
        // position is cached, e.g. position 2 returns coupons.get(2).
        if (GlobalValues.cacheCouponPosition != -1) {
            data.putExtra("chose_coupon", coupons.get(GlobalValues.cacheCouponPosition));
        }
        setResult(ResultCode.PROJECT_SELECT_COUPON_RESULT, data);
        finish();
    }

    @Click(R.id.top_left_txt)
    void back() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProjectSelectCouponActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProjectSelectCouponActivity");
    }

    @Override
    public void onRefresh() {
        L.i("test", "onRefresh.");
        // Just stops the spinner and footer, since there is nothing to reload.
        swipeLayout.setRefreshing(false);
        mListView.onBottomComplete();
    }
}
