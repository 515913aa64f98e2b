/*
 * Shows five account figures handed in through the fragment's arguments and lets the user go back
 * by tapping a layout. onCreateView inflates the layout, then findView binds the five text views
 * and fills each from a string key: "balance", "award", "frozen", "capital" or "interest". The
 * arguments bundle has to be set before the view is created, because findView reads it on every
 * inflation. A tap on the back layout pops the activity's fragment back stack.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;

/**
 * 自定义的资金统计fragment
 */
public class FundingStatisticsFragment2 extends Fragment implements
		View.OnClickListener {
	/**
	 * Log tag: the simple class name, used by both log calls below.
	 */
	private static final String TAG = FundingStatisticsFragment2.class .getSimpleName();

	private TextView balance_tv;//账户余额
	private TextView award_tv;//累计奖励
	private TextView frozen_tv;//冻结金额
	private TextView uncollected_capital;//待收本金
	private TextView uncollected_interest;//待收利息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		// Inflating with a null root means the container's layout parameters are not applied to
		// the inflated root view.
		View view = inflater.inflate(R.layout.funding_statistics_fragment2,
				null);
		findView(view);
		return view;
	}

	private void findView(View view) {
		// The layout with this id acts as the back button, and onClick matches on the same id.
		LinearLayout bt_back = (LinearLayout) view.findViewById(R.id.funding_statistics_fragment2_ll);
		bt_back.setOnClickListener(this);

		balance_tv = (TextView) view.findViewById(R.id.funding_statistics_fragment2_balance_tv);
		award_tv = (TextView) view.findViewById(R.id.funding_statistics_fragment2_award_tv);
		frozen_tv = (TextView) view.findViewById(R.id.funding_statistics_fragment2_frozen_tv);
		uncollected_capital = (TextView) view.findViewById(R.id.funding_statistics_fragment2_uncollected_capital_tv);
		uncollected_interest = (TextView) view.findViewById(R.id.funding_statistics_fragment2_uncollected_interest_tv);

		// Each value is read from the arguments bundle as a String and shown exactly as passed in,
		// with no number formatting here.
		balance_tv.setText(getArguments().getString("balance"));
		award_tv.setText(getArguments().getString("award"));
		frozen_tv.setText(getArguments().getString("frozen"));
		uncollected_capital.setText(getArguments().getString("capital"));
		uncollected_interest.setText(getArguments().getString("interest"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.funding_statistics_fragment2_ll:
			Log.e(TAG, "back to previous");
			// Goes back by popping the back stack through the activity's support FragmentManager
			// rather than by finishing the activity.
			getActivity().getSupportFragmentManager().popBackStack(null, getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
			break;
		default:
			break;
		}
	}
}
