/*
 * Shows each AreaInfoPo's name in a spinner, as the closed item and in the drop-down. It hands the
 * name and a framework layout to SingleBranchAdapter.textRow, which reuses or inflates a one-line
 * text view.
 */
package com.talnerex.licaifan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.po.AreaInfoPo;

import java.util.List;

/**
 * Spinner of provinces, cities or areas, showing each name. The list is kept by reference: the
 * caller refills it and calls notifyDataSetChanged.
 */
public class SingleAreaAdapter extends BaseAdapter {

	private Activity activity;
	private List<AreaInfoPo> list;

	public SingleAreaAdapter(Activity activity, List<AreaInfoPo> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and the view methods index the list directly, so
		// they rely on it being non-null whenever rows are counted.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return SingleBranchAdapter.textRow(activity, convertView, parent,
				android.R.layout.simple_spinner_item, list.get(position).getName());
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return SingleBranchAdapter.textRow(activity, convertView, parent,
				android.R.layout.simple_spinner_dropdown_item, list.get(position).getName());
	}
}
