/*
 * Shows a read-only summary of the total withdrawn amount and the withdrawal fee, both passed in
 * as strings through the host activity's intent extras. initConfig reads the two extras,
 * findViewById binds the views and writes the strings straight into them, and initView sets up the
 * title bar with a back action. Umeng page-start and page-end calls bracket the time the fragment
 * is visible.
 */
package com.talnerex.licaifan.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norterel.licaifan.R;
import com.talnerex.licaifan.view.manager.TitleManager;
import com.talnerex.licaifan.view.ui.TitleView;

/**
 * 投资累计提现
 */
public class SumWithdrawFragment extends BaseFragment {

	// 标题栏
	private TitleView title;
	private TitleManager titlemanager;
	// 累计金额和提现费用
	private TextView amount_tv;
	private TextView fee_tv;
	private String amount;
	private String fee;
	Resources resources;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.sum_withdraw_detail);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so that the start and
		// end calls pair up.
		MobclickAgent.onPageStart("SumWithdrawFragmentScreen"); // 统计页面
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SumWithdrawFragmentScreen"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(getActivity());
	}

	@Override
	protected void initConfig() {
		// The launching intent must carry an extras bundle holding "amount" and "fee"; a missing
		// key leaves the matching string null.
		resources = getResources();
		// 数据初始化
		amount = getActivity().getIntent().getExtras().getString("amount");
		fee = getActivity().getIntent().getExtras().getString("fee");
	}

	@Override
	protected void findViewById() {
		// 标题栏
		title = (TitleView) parentView
				.findViewById(R.id.sum_withdraw_detail_titleview);
		amount_tv = (TextView) parentView
				.findViewById(R.id.lcf_sum_withdraw_total_num_tv);
		fee_tv = (TextView) parentView
				.findViewById(R.id.lcf_sum_withdraw_cost_num_tv);

		// amount and fee are only set in initConfig, so these labels are filled correctly only if
		// initConfig has already run by this point.
		amount_tv.setText(amount);
		fee_tv.setText(fee);

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initView() {
		// 标题栏
		titlemanager = TitleManager.getInstance().setTitleView(title);
		// Points the shared TitleManager at this screen's TitleView, sets the back icon and the
		// two string resources, then ties the left side to the host activity.
		titlemanager.configLLM(R.drawable.lcf_icon_backicon,
				R.string.backtitle_fundingstatistics, R.string.title_sumwithdraw)
				.pressLeftBack(getActivity());

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
