/*
 * Holds the plans listed on the invest confirmation and shows each with a ConfirmInvestItemView
 * made by the generated factory. appendList and clear change the list and always notify. getView
 * passes each row both its plan and its position.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.InvestInfo;
import com.talnerex.licaifan.view.ui.v2.ConfirmInvestItemView;
import com.talnerex.licaifan.view.ui.v2.ConfirmInvestItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 确认投资: the plans of the invest confirmation, one ConfirmInvestItemView each.
 */
@EBean
public class ProjectConfirmInvestAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<InvestInfo> lists = new ArrayList<InvestInfo>();

	public void appendList(List<InvestInfo> list) {
		// Skipped when the batch is null, empty, or every plan in it is already held (by equals).
		// Otherwise it is appended whole.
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
		ConfirmInvestItemView itemView;
		// Reused only when the recycled view is a ConfirmInvestItemView.
		if (convertView instanceof ConfirmInvestItemView) {
			itemView = (ConfirmInvestItemView) convertView;
		} else {
			itemView = ConfirmInvestItemView_.build(context);
		}
		// The position goes along with the plan, so the view can show or use the row's index.
		// After a clear and refill, indexes start again at 0.
		itemView.renderItemView(lists.get(position), position);
		return itemView;
	}
}
