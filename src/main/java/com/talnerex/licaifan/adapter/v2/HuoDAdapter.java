/*
 * Shows a flat list of BaoxActiveInfo records, one HuoDItemView per record, with no headers.
 * appendList adds a page to both lists and renderList unless it is null, empty or already fully
 * present, then refreshes; clear empties them. getView reuses a recycled HuoDItemView when one is
 * passed in and otherwise builds a new one, then fills it with setUpItemView.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.vo.BaoxActiveInfo;
import com.talnerex.licaifan.view.ui.v2.HuoDItemView;
import com.talnerex.licaifan.view.ui.v2.HuoDItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class HuoDAdapter extends BaseAdapter {
	
	public List<BaoxActiveInfo> lists = new ArrayList<BaoxActiveInfo>();
	public List<BaoxActiveInfo> renderList = new ArrayList<BaoxActiveInfo>();
	private boolean needSection = false;
	private List<Integer> tagList = new ArrayList<Integer>();
	private String currentItem;
	
	@RootContext
	Context context;

	/**
	 * Pages are appended in arrival order; a page whose records are all already in lists is
	 * skipped, though the list still refreshes.
	 */
	public void appendList(List<BaoxActiveInfo> list, boolean needSection) {
		this.needSection = needSection;
		if ((null != list) && (list.size() > 0) && !lists.containsAll(list)) {
			lists.addAll(list);
			renderList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		renderList.clear();
		tagList.clear();
		notifyDataSetChanged();
	}
	
	public void currentItem(String item){
		currentItem = item;
	}

	@Override
	public int getCount() {
		return renderList.size();
	}

	@Override
	public Object getItem(int position) {
		return renderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaoxActiveInfo info = (BaoxActiveInfo) renderList.get(position);
		View view;
		
		HuoDItemView huoDItemView;
		// A convertView of any other type is not reused; a new item view is built instead.
		if(convertView!=null&&convertView instanceof HuoDItemView){
			huoDItemView = (HuoDItemView)convertView;
		}else{
			huoDItemView = HuoDItemView_.build(context);
		}
		huoDItemView.setUpItemView(info);
		view = huoDItemView;
		
		return view;
	}

	
}
