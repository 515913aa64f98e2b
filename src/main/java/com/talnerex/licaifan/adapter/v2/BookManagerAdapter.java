/*
 * Holds reservation records and shows each with a BookItemView made by the generated BookItemView_
 * factory. The context is injected as the bean's root context. appendList and clear change the
 * list and always notify, and getView reuses a row view or builds one and renders the item into
 * it.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.BookInvestInfo;
import com.talnerex.licaifan.view.ui.v2.BookItemView;
import com.talnerex.licaifan.view.ui.v2.BookItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 预约管理: one BookItemView a reservation.
 */
@EBean
public class BookManagerAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<BookInvestInfo> lists = new ArrayList<BookInvestInfo>();

	public void appendList(List<BookInvestInfo> list) {
		// A batch is skipped when it is null, empty, or all of its elements are already held (by
		// equals). A batch that overlaps only in part is added whole, repeats included.
		// notifyDataSetChanged runs in every case.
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
		BookItemView itemView;
		// A recycled view is reused only when it is a BookItemView, and otherwise a new one is
		// built. A reused view keeps whatever the previous item left that renderView does not
		// overwrite.
		if (convertView instanceof BookItemView) {
			itemView = (BookItemView) convertView;
		} else {
			itemView = BookItemView_.build(context);
		}
		itemView.renderView(lists.get(position));
		return itemView;
	}
}
