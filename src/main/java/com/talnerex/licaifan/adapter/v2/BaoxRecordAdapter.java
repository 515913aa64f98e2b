/*
 * Backs a list of BaoxLogInfo records that can be grouped under month headers. Callers add pages
 * with appendList, which keeps the raw records in lists and the rows to draw, headers included, in
 * renderList; clear resets both along with the months seen so far. With sections on,
 * addSectionList turns each page into header and record rows, and getView draws rows without a
 * record id as month dividers and the rest as BaoxRecordItemView rows.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.BaoxLogInfo;
import com.talnerex.licaifan.view.ui.v2.BaoxRecordItemView;
import com.talnerex.licaifan.view.ui.v2.BaoxRecordItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BaoxRecordAdapter extends BaseAdapter {

	public List<BaoxLogInfo> lists = new ArrayList<BaoxLogInfo>();
	public List<BaoxLogInfo> renderList = new ArrayList<BaoxLogInfo>();
	private boolean needSection = false;
	/**
	 * Months, as returned by ChechTime, that already have a header, in first-seen order; kept
	 * across appendList calls until clear.
	 */
	private List<String> tagList = new ArrayList<String>();
	private String currentItem;

	@RootContext
	Context context;

	public void appendList(List<BaoxLogInfo> list, boolean needSection) {
		this.needSection = needSection;
		// A page whose records are all already in lists, by equals, is skipped, but the list is
		// still told to refresh.
		if ((null != list) && (list.size() > 0) && !lists.containsAll(list)) {
			lists.addAll(list);
			if (needSection) {
				renderList.addAll(addSectionList(list));
			} else {
				renderList.addAll(list);
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		lists.clear();
		renderList.clear();
		tagList.clear();
		notifyDataSetChanged();
	}

	public void currentItem(String item) {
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
		BaoxLogInfo info = (BaoxLogInfo) renderList.get(position);
		View view;

		if (needSection) {
			// 无记录ID的条目为月份分隔行
			if (TextUtils.isEmpty(info.getRecode_id())) {
				view = View.inflate(context,
						R.layout.v2_item_time_diliver_view, null);
				TextView section = (TextView) view
						.findViewById(R.id.tv_time_diliver);
				// Header rows hold the month itself as time, and ChechTime gives it back
				// unchanged, e.g. YYYY-MM stays YYYY-MM.
				section.setText(ChechTime(info.getTime()));
			} else {
				if (convertView != null
						&& convertView instanceof BaoxRecordItemView) {
					view = (BaoxRecordItemView) convertView;
				} else {
					view = BaoxRecordItemView_.build(context);
				}
				((BaoxRecordItemView) view).setItemView(info);
			}
		} else {
			if (null == convertView) {
				view = BaoxRecordItemView_.build(context);
			} else {
				view = (BaoxRecordItemView) convertView;
			}
			((BaoxRecordItemView) view).setItemView(info);
		}

		return view;
	}

	/**
	 * Builds the rows for one page: the page's months are added to tagList, then for each known
	 * month in tagList order, a month new with this page gets a header row holding only that month
	 * as time, followed by the page's records of that month, while an older month gets its records
	 * with no header. E.g. after a page with months A and B, a page with records in B and C yields
	 * [B records, header C, C records].
	 */
	private List<BaoxLogInfo> addSectionList(List<BaoxLogInfo> list) {

		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);

		List<BaoxLogInfo> newList = new ArrayList<BaoxLogInfo>();

		for (BaoxLogInfo info : list) {
			String sectiontype = ChechTime(info.getTime());
			if (!tagList.contains(sectiontype)) {
				tagList.add(sectiontype);
			}
		}

		for (String tag : tagList) {
			if (!lastTagList.contains(tag)) {
				BaoxLogInfo pd = new BaoxLogInfo();
				pd.setTime(tag);
				newList.add(pd);
				for (BaoxLogInfo info : list) {
					String sectiontype = ChechTime(info.getTime());
					if (tag.equals(sectiontype)) {
						newList.add(info);
					}
				}
			} else {
				for (BaoxLogInfo info : list) {
					String sectiontype = ChechTime(info.getTime());
					if (tag.equals(sectiontype)) {
						newList.add(info);
					}
				}
			}
		}

		return newList;
	}

	// 取时间的"年-月"部分
	private String ChechTime(String time) {
		if (time != null && !"".equals(time)) {
			String[] s = time.split("-");
			String[] t = s;
			for (int i = 0; i < s.length; i++) {
				t[i] = s[i];
			}
			return t[0] + "-" + t[1];
		}
		return "";
	}
}
