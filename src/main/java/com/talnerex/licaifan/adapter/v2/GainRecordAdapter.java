/*
 * Backs a list of UserGainHistoryInfo records, optionally grouped under date headers. appendList
 * adds a page to lists and to renderList, the rows actually drawn; with sections on,
 * addSectionList turns the page into header and record rows keyed by CommonTools.subTimerString of
 * each future date. clear empties both lists and the known keys. getView draws rows with no log id
 * as dividers and the rest as GainRecordItemView rows.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserGainHistoryInfo;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.view.ui.v2.GainRecordItemView;
import com.talnerex.licaifan.view.ui.v2.GainRecordItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GainRecordAdapter extends BaseAdapter {

	public List<UserGainHistoryInfo> lists = new ArrayList<UserGainHistoryInfo>();
	public List<UserGainHistoryInfo> renderList = new ArrayList<UserGainHistoryInfo>();
	private boolean needSection = false;
	/**
	 * Header keys from subTimerString that already have a header, in first-seen order; kept across
	 * appendList calls until clear.
	 */
	private List<String> tagList = new ArrayList<String>();
	private String currentItem;

	@RootContext
	Context context;

	public void appendList(List<UserGainHistoryInfo> list, boolean needSection) {
		this.needSection = needSection;
		// Nothing is appended when list is null or empty, or when every record in it is already in
		// lists by equals; notifyDataSetChanged runs either way.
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
		UserGainHistoryInfo info = (UserGainHistoryInfo) renderList
				.get(position);
		View view;

		if (needSection) {
			// 无记录ID的条目为时间分隔行
			if (TextUtils.isEmpty(info.getLog_id())) {
				view = View.inflate(context,
						R.layout.v2_item_transfer_time_diliver_view, null);
				TextView tv_time = (TextView) view
						.findViewById(R.id.tv_time_diliver);
				// The extra part of the divider is hidden first and shown only for a header at
				// position 0, the first row of the list.
				View first_tag_extra = view.findViewById(R.id.first_tag_extra);
				first_tag_extra.setVisibility(View.GONE);
				// Header rows built by addSectionList hold the key itself in future_date, so the
				// divider shows the key text directly.
				tv_time.setText(info.getFuture_date());
				if (position == 0) {
					first_tag_extra.setVisibility(View.VISIBLE);
				}
			} else {
				// Only a recycled GainRecordItemView is reused; any other recycled view is dropped
				// and a new item view is built.
				if (convertView != null
						&& convertView instanceof GainRecordItemView) {
					view = (GainRecordItemView) convertView;
				} else {
					view = GainRecordItemView_.build(context);
				}
				((GainRecordItemView) view).renderItemView(info);
			}
		} else {
			if (convertView != null
					&& convertView instanceof GainRecordItemView) {
				view = (GainRecordItemView) convertView;
			} else {
				view = GainRecordItemView_.build(context);
			}
			((GainRecordItemView) view).renderItemView(info);
		}

		return view;
	}

	private List<UserGainHistoryInfo> addSectionList(
			List<UserGainHistoryInfo> list) {

		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);

		List<UserGainHistoryInfo> newList = new ArrayList<UserGainHistoryInfo>();

		for (UserGainHistoryInfo info : list) {
			String time = info.getFuture_date();
			String divi_time = CommonTools.subTimerString(time);
			if (!tagList.contains(divi_time)) {
				tagList.add(divi_time);
			}

		}

		// Walks each known key in first-seen order; a key new with this page gets a header row
		// before its records, an older key gets only this page's records, all placed after the
		// rows already in renderList. E.g. with keys A and B known, a page with B and C records
		// gives [B records, header C, C records].
		for (String tag : tagList) {
			if (!lastTagList.contains(tag)) {
				UserGainHistoryInfo item = new UserGainHistoryInfo();
				item.setFuture_date(tag);
				newList.add(item);
				for (UserGainHistoryInfo info : list) {
					String time = info.getFuture_date();
					String divi_time = CommonTools.subTimerString(time);
					if (divi_time.equals(tag)) {
						newList.add(info);
					}
				}
			} else {
				for (UserGainHistoryInfo info : list) {
					String time = info.getFuture_date();
					String divi_time = CommonTools.subTimerString(time);
					if (divi_time.equals(tag)) {
						newList.add(info);
					}
				}
			}
		}

		return newList;
	}

}
