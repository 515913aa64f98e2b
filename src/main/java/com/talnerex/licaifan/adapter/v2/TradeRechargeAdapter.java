/*
 * Feeds a ListView with UserRechargeHistoryInfo records appended in batches, optionally grouped
 * under header rows. lists keeps the accepted records, while renderList holds the displayed rows,
 * including synthetic headers made by addSectionList, and is all that getCount, getItem and
 * getView read. Group keys come from CommonTools.subTimerString of each record's addtime, and
 * tagList keeps them across batches until clear empties all three lists.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserRechargeHistoryInfo;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.view.ui.v2.TradeRechargeItemView;
import com.talnerex.licaifan.view.ui.v2.TradeRechargeItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TradeRechargeAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<UserRechargeHistoryInfo> lists = new ArrayList<UserRechargeHistoryInfo>();
	/**
	 * In section mode header records (only addtime set, log id empty) are placed among the real
	 * ones, so indexes here differ from those in lists.
	 */
	public List<UserRechargeHistoryInfo> renderList = new ArrayList<UserRechargeHistoryInfo>();
	private String currentItem;
	private boolean needSection = false;
	private List<String> tagList = new ArrayList<String>();

	public void appendList(List<UserRechargeHistoryInfo> list,boolean needSection) {
		this.needSection = needSection;
		// Skips a null or empty batch and one whose records all equal records already held; a
		// batch with at least one new record is appended in full. needSection is saved even when
		// skipping and decides how every row is drawn.
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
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

	public void currentItem(String str) {
		this.currentItem = str;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserRechargeHistoryInfo info = renderList.get(position);
		View v;
		if (needSection) {
			// Only a null or empty log id marks a header; headers are inflated fresh instead of
			// reusing convertView, and first_tag_extra is shown only for the header in row 0.
			if (TextUtils.isEmpty(info.getLog_id())) {
				v = View.inflate(context,
						R.layout.v2_item_transfer_time_diliver_view, null);
				TextView tv_time = (TextView) v
						.findViewById(R.id.tv_time_diliver);
				View first_tag_extra = v.findViewById(R.id.first_tag_extra);
				first_tag_extra.setVisibility(View.GONE);
				tv_time.setText(info.getAddtime());
				if (position == 0) {
					first_tag_extra.setVisibility(View.VISIBLE);
				}
			} else {
				TradeRechargeItemView recordItemView;
				// convertView is reused only if it is already an item view; one coming back from a
				// header row fails the check, so a new item view is built.
				if (convertView == null || !(convertView instanceof TradeRechargeItemView)) {
					recordItemView = TradeRechargeItemView_.build(context);
				} else {
					recordItemView = (TradeRechargeItemView) convertView;
				}
				recordItemView.renderItemView(info);
				v = recordItemView;
			}
		} else {
			TradeRechargeItemView recordItemView;
			if (convertView == null || !(convertView instanceof TradeRechargeItemView)) {
				recordItemView = TradeRechargeItemView_.build(context);
			} else {
				recordItemView = (TradeRechargeItemView) convertView;
			}
			recordItemView.renderItemView(info);
			v = recordItemView;
		}
		return v;
	}

	// Groups items by time, inserting a header item (no log id) before each newly seen group
	private List<UserRechargeHistoryInfo> addSectionList(List<UserRechargeHistoryInfo> list) {
		// Keys known before this batch, which decide which groups are new and get a header.
		// Example: tagList [A] and batch x(A), y(B), z(A) leave tagList [A, B] and return x, z,
		// header B, y, with old groups walked first.
		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);
		List<UserRechargeHistoryInfo> newList = new ArrayList<UserRechargeHistoryInfo>();
		String time, divi_time;
		for (UserRechargeHistoryInfo info : list) {
			time = info.getAddtime();
			divi_time = CommonTools.subTimerString(time);
			if (!tagList.contains(divi_time)) {
				tagList.add(divi_time);
			}
		}
		for (String tag : tagList) {
			if (!lastTagList.contains(tag)) {
				UserRechargeHistoryInfo item = new UserRechargeHistoryInfo();
				item.setAddtime(tag);
				newList.add(item);
				for (UserRechargeHistoryInfo info : list) {
					time = info.getAddtime();
					divi_time = CommonTools.subTimerString(time);
					if (divi_time.equals(tag)) {
						newList.add(info);
					}
				}
			} else {
				// A key from an earlier batch gets no header, so its rows are placed straight
				// after the previous batch's final rows.
				for (UserRechargeHistoryInfo info : list) {
					time = info.getAddtime();
					divi_time = CommonTools.subTimerString(time);
					if (divi_time.equals(tag)) {
						newList.add(info);
					}
				}
			}
		}
		return newList;
	}
}
