/*
 * Holds the repayment records for the chosen period and shows each with a GainItemView made by the
 * generated factory. appendList and clear change the list and always call notifyDataSetChanged,
 * and getView binds one record into a reused or new row.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.RepayInfo;
import com.talnerex.licaifan.view.ui.v2.GainItemView;
import com.talnerex.licaifan.view.ui.v2.GainItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 收益日历: the repayments of the chosen month or day, one GainItemView each.
 */
@EBean
public class GainViewAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<RepayInfo> lists = new ArrayList<RepayInfo>();

	public void appendList(List<RepayInfo> list) {
		// Skipped when the batch is null, empty, or all of it is already held (by equals). A batch
		// that only partly overlaps is added whole, repeats included.
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
			lists.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GainItemView itemView;
		// Reused only when the recycled view is a GainItemView. Otherwise a new one is built from
		// the context.
		if (convertView instanceof GainItemView) {
			itemView = (GainItemView) convertView;
		} else {
			itemView = GainItemView_.build(context);
		}
		itemView.setUpGainItemView(lists.get(position));
		return itemView;
	}
}
