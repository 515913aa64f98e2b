/*
 * Shows each BankInfo's bank name in a spinner. Both the closed item and the drop-down rows are
 * built by SingleBranchAdapter.textRow, from the list reference held as given.
 */
package com.talnerex.licaifan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.BankInfo;

import java.util.List;

/**
 * Spinner of the banks a card can be added for, showing each bank's name.
 */
public class SingleBankAdapter extends BaseAdapter {

	private Activity activity;
	private List<BankInfo> list;

	public SingleBankAdapter(Activity activity, List<BankInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the spinner shows no rows until a list is given.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The closed spinner uses simple_spinner_item and the open list uses
	 * simple_spinner_dropdown_item, and both show the same bank name.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SingleBranchAdapter.textRow(activity, convertView, parent,
				android.R.layout.simple_spinner_item, list.get(position).getBank_name());
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return SingleBranchAdapter.textRow(activity, convertView, parent,
				android.R.layout.simple_spinner_dropdown_item, list.get(position).getBank_name());
	}
}
