/*
 * Row view for one entry of an investment's repayment plan: it is inflated once, and
 * renderItemView fills it with the row number, repayment date, capital and interest from an
 * InvestInfo.
 */
package com.talnerex.licaifan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.InvestInfo;

public class ConfirmInvestItemView extends LinearLayout {
	private Context context;
	private TextView confirm_investing_baselist_column, confirm_investing_baselist_date, confirm_investing_baselist_capital, confirm_investing_baselist_interest;

	public ConfirmInvestItemView(Context context, ViewGroup viewGroup) {
		super(context);
		this.context = context;
		initView(viewGroup);
	}

	private void initView(ViewGroup viewGroup) {
		// Inflating against the parent with attachToRoot false resolves the row's layout
		// parameters for that parent, while the row itself is added only to this LinearLayout.
		View v = LayoutInflater.from(context).inflate(R.layout.item_confirm_invest, viewGroup, false);
		addView(v);
		confirm_investing_baselist_column = (TextView) findViewById(R.id.confirm_investing_baselist_column);
		confirm_investing_baselist_date = (TextView) findViewById(R.id.confirm_investing_baselist_date);
		confirm_investing_baselist_capital = (TextView) findViewById(R.id.confirm_investing_baselist_capital);
		confirm_investing_baselist_interest = (TextView) findViewById(R.id.confirm_investing_baselist_interest);
	}

	public void renderItemView(InvestInfo info, int position) {
		// Rows are numbered from one, so position 0 shows 1.
		confirm_investing_baselist_column.setText(String.valueOf(position + 1));
		confirm_investing_baselist_date.setText(info.getRepay_date());
		confirm_investing_baselist_capital.setText(info.getCapital());
		confirm_investing_baselist_interest.setText(String.valueOf(info.getInterest()));
	}
}
