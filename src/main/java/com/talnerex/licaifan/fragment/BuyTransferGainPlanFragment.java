/*
 * Builds the payout-plan rows for a transfer purchase. It draws nothing until a
 * ConfirBuyTransferEvent arrives, then rebuilds one TextView per future_gain entry inside
 * ll_gain_plan. The BaseFragment hooks are left empty apart from the formatter and the container
 * lookup.
 */
package com.talnerex.licaifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.ConfirmBuyTransferInfo;
import com.talnerex.licaifan.event.ConfirBuyTransferEvent;
import com.talnerex.licaifan.tools.CommonTools;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 回款计划 of the transfer being bought, shown inside BuyTransferFragment: one row per date of the
 * quote's future_gain (principal and interest due that day), in date order.
 */
public class BuyTransferGainPlanFragment extends BaseFragment {

	private LinearLayout ll_gain_plan;
	private DecimalFormat df;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_buy_transfer_gain_plan);
	}

	@Override
	protected void initConfig() {
		// The format always gives two decimals and at least one integer digit, so 3.5 becomes
		// "3.50" and 0.5 becomes "0.50".
		df = new DecimalFormat("######0.00");
	}

	@Override
	protected void findViewById() {
		ll_gain_plan = (LinearLayout) parentView.findViewById(R.id.ll_gain_plan);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void processLogic() {
	}

	/** The quote BuyTransferFragment asks for carries the plan. */
	public void onEventMainThread(ConfirBuyTransferEvent event) {
		// A failed quote, or one without a plan, leaves the rows from the previous quote on
		// screen.
		if (!event.getMsg().isSuccess() || event.getRsp().getFuture_gain() == null) {
			return;
		}
		// Clearing first keeps repeated quotes from stacking duplicate rows.
		ll_gain_plan.removeAllViews();
		// Entries are iterated in the order CommonTools' key sort returns them.
		for (Map.Entry<String, Object> entry : CommonTools.getSortedHashtableByKey(event.getRsp().getFuture_gain())) {
			// Each value must be a ConfirmBuyTransferInfo; any other type throws
			// ClassCastException here.
			ConfirmBuyTransferInfo info = (ConfirmBuyTransferInfo) entry.getValue();
			TextView row = new TextView(getActivity());
			// setPadding takes pixels, so the spacing varies with screen density.
			row.setPadding(12, 12, 12, 12);
			row.setText(entry.getKey() + "  本金：" + info.getCapital() + "元  利息："
					+ df.format(info.getInterest()) + "元");
			ll_gain_plan.addView(row);
		}
	}
}
