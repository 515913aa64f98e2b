/*
 * Shows the registration tip taken from the RegisterRsp extra, with setSlideable(false) applied
 * and the title bar set to a finish button. Both that button and the award link open the coupon
 * screen and then close this one.
 */
package com.talnerex.licaifan.activity.v2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.RegisterRsp;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.v2_activity_register_success)
public class RegisteSuccessActivity extends LinkedBaseActivity {

	@ViewById(R.id.content)
	protected TextView content;

	@ViewById(R.id.title_recent)
	protected TextView title_recent;

	@ViewById(R.id.top_head_container)
	protected FrameLayout top_head_container;

	@ViewById(R.id.top_head)
	protected ImageView top_head;

	@ViewById(R.id.top_left_txt)
	protected TextView top_left_txt;

	@ViewById(R.id.top_right_text)
	protected TextView top_right_text;

	@ViewById
	protected TextView tv_show_award, tv_awared, tv_account;

	/**
	 * Taken from the launch extras; renderView reads its tip, so the extra must be present.
	 */
	private RegisterRsp registerRsp;

	@AfterInject
	void init() {
		registerRsp = (RegisterRsp) getIntent().getExtras().getSerializable("registerRsp");
	}

	@AfterViews
	void initViews() {
		setSlideable(false);
		initTitleBar();
		renderView();
	}

	private void initTitleBar() {
		// The header container and back icon are hidden, so leaving this screen goes through the
		// finish button or the award link.
		top_head_container.setVisibility(View.GONE);
		top_head.setVisibility(View.GONE);

		top_right_text.setVisibility(View.VISIBLE);
		top_right_text.setText("完成");
		title_recent.setText("注册");
	}

	private void renderView() {
		content.setText(registerRsp.getTip());
	}

	/**
	 * 完成
	 */
	@Click(R.id.top_right_text)
	void showAwardView() {
		// Finishing after opening the coupon screen takes this screen off the back stack.
		openActivity(CouponActivity_.class);
		finish();
	}

	/**
	 * 显示领取优惠卷的显示
	 */
	@Click(R.id.tv_show_award)
	void showAwardView2() {
		openActivity(CouponActivity_.class);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
