/*
 * Shows one repayment row of an investment confirmation list by filling four text views, bound
 * from layout v2_item_confirm_invest, with a row number and an InvestInfo's date, capital and
 * interest.
 */
package com.talnerex.licaifan.view.ui.v2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.InvestInfo;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.v2_item_confirm_invest)
public class ConfirmInvestItemView extends LinearLayout{

	public ConfirmInvestItemView(Context context) {
		super(context);
	}
	
	@ViewById
	protected TextView confirm_investing_baselist_column;

	@ViewById
	protected TextView confirm_investing_baselist_date;

	@ViewById
	protected TextView confirm_investing_baselist_capital;

	@ViewById
	protected TextView confirm_investing_baselist_interest;
	
	public void renderItemView(InvestInfo investInfo, int position) {
		// Row numbers are 1-based: position 0 shows "1".
		confirm_investing_baselist_column.setText(String.valueOf(position + 1));
		confirm_investing_baselist_date.setText(investInfo.getRepay_date());
		confirm_investing_baselist_capital.setText(investInfo.getCapital());
		confirm_investing_baselist_interest.setText(String.valueOf(investInfo
				.getInterest()));
	}
	
}
