/*
 * Holds the treasure-box tasks and shows each with a TaskItemView made by the generated factory.
 * appendList and clear change the list and always notify, and getView binds one task into a reused
 * or new row.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.BaoxTaskInfo;
import com.talnerex.licaifan.view.ui.v2.TaskItemView;
import com.talnerex.licaifan.view.ui.v2.TaskItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 宝箱任务: one TaskItemView a task.
 */
@EBean
public class TaskListBaseAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<BaoxTaskInfo> lists = new ArrayList<BaoxTaskInfo>();

	public void appendList(List<BaoxTaskInfo> list) {
		// Skipped when the batch is null, empty, or every task in it is already held (by equals).
		// A partly overlapping batch is added whole, repeats included.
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
		TaskItemView itemView;
		// Reused only when the recycled view is a TaskItemView, otherwise a new one is built from
		// the context.
		if (convertView instanceof TaskItemView) {
			itemView = (TaskItemView) convertView;
		} else {
			itemView = TaskItemView_.build(context);
		}
		itemView.setItemView(lists.get(position));
		return itemView;
	}
}
