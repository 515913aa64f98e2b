/*
 * Shows three investment totals, passed in as the intent extras invest, bought and trans, in text
 * views under a title bar with a back button. initConfig stores the extras and findViewById writes
 * them into the views, so it depends on initConfig having run first. initView configures the title
 * bar. onResume and onPause report both the page and the activity session to Umeng analytics.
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

//项目统计详情fragment
public class SumInvestFragment extends BaseFragment {
	private TitleManager titlemanager;
	private TitleView title;
	private TextView invest_tv;
	private TextView bought_tv;
	private TextView trans_tv;
	Resources resources;
	private String invest;
	private String bought;
	private String trans;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.sum_invest_detail);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SumInvestFragmentScreen");
		// Unlike MainFragment, this page also reports activity resume and pause, so session time
		// is tracked here as well.
		MobclickAgent.onResume(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SumInvestFragmentScreen");
		MobclickAgent.onPause(getActivity());
	}
	@Override
	protected void initConfig() {
		resources = getResources();
		 // Values are shown exactly as given; a missing extra yields null, which setText shows as
		 // empty text.
		 invest =getActivity().getIntent().getExtras().getString("invest");
		 bought =getActivity().getIntent().getExtras().getString("bought");
		 trans =getActivity().getIntent().getExtras().getString("trans");
	}
	@Override
	protected void findViewById() {
		title = (TitleView) parentView.findViewById(R.id.sum_invest_detail_titleview);
		invest_tv=(TextView)parentView.findViewById(R.id.lcf_sum_investing_total_num_tv);
		bought_tv=(TextView)parentView.findViewById(R.id.lcf_sum_invested_total_num_tv);
		trans_tv=(TextView)parentView.findViewById(R.id.lcf_sum_invest_transfer_total_num_tv);
		invest_tv.setText(invest);
		bought_tv.setText(bought);
		trans_tv.setText(trans);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initView() {
		titlemanager=TitleManager.getInstance()
				.setTitleView(title);
		titlemanager.configLLM(
				R.drawable.lcf_icon_backicon,
				R.string.backtitle_fundingstatistics, R.string.title_suminvest).pressLeftBack(getActivity());
	}

	@Override
	protected void processLogic() {
	}
	@Override
	public void onClick(View v) {
		// No clicks are handled here beyond what the base class does.
		super.onClick(v);

		
		
	}


}
