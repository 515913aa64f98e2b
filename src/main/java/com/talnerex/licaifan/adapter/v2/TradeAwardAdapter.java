/*
 * Feeds a ListView with AwardFlowInfo records appended in batches, optionally grouped under header
 * rows. lists keeps the accepted records, while renderList holds the displayed rows, including
 * synthetic headers made by addSectionList, and is all that getCount, getItem and getView read.
 * Group keys come from CommonTools.subTimerString of each record's addtime, and tagList keeps them
 * across batches until clear empties all three lists.
 */
package com.talnerex.licaifan.adapter.v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.AwardFlowInfo;
import com.talnerex.licaifan.tools.CommonTools;
import com.talnerex.licaifan.view.ui.v2.TradeAwardItemView;
import com.talnerex.licaifan.view.ui.v2.TradeAwardItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class TradeAwardAdapter extends BaseAdapter {
	@RootContext
	Context context;
	public List<AwardFlowInfo> lists = new ArrayList<AwardFlowInfo>();
	/**
	 * With sections on, header records (only addtime set, log id empty) sit between real ones
	 * here, so positions do not line up with lists.
	 */
	public List<AwardFlowInfo> renderList = new ArrayList<AwardFlowInfo>();
	private String currentItem;
	private boolean needSection = false;
	private List<String> tagList = new ArrayList<String>();

	public void appendList(List<AwardFlowInfo> list,boolean needSection) {
		this.needSection = needSection;
		// Null or empty batches are skipped, as are batches whose records all equal ones already
		// held; otherwise the whole batch is appended. needSection is stored even for a skipped
		// batch and governs how every row is drawn.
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
		final AwardFlowInfo info = renderList.get(position);
		View v;
		if (needSection) {
			// A null or empty log id marks a header; headers are always inflated anew, ignoring
			// convertView, and only the first row's header shows first_tag_extra.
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
				TradeAwardItemView recordItemView;
				// Only a convertView that is already an item view is reused; a recycled header row
				// fails this check and a new item view is built.
				if (convertView == null || !(convertView instanceof TradeAwardItemView)) {
					recordItemView = TradeAwardItemView_.build(context);
				} else {
					recordItemView = (TradeAwardItemView) convertView;
				}
				recordItemView.renderItemView(info);
				v = recordItemView;
			}
		} else {
			TradeAwardItemView recordItemView;
			if (convertView == null || !(convertView instanceof TradeAwardItemView)) {
				recordItemView = TradeAwardItemView_.build(context);
			} else {
				recordItemView = (TradeAwardItemView) convertView;
			}
			recordItemView.renderItemView(info);
			v = recordItemView;
		}
		return v;
	}

	// Groups items by time, inserting a header item (no log id) before each newly seen group
	private List<AwardFlowInfo> addSectionList(List<AwardFlowInfo> list) {
		// Keys seen before this batch, used to decide which groups are new and need a header.
		// Example: tagList [A] and batch x(A), y(B), z(A) give tagList [A, B] and the rows x, z,
		// header B, y.
		List<String> lastTagList = new ArrayList<String>();
		lastTagList.addAll(tagList);
		List<AwardFlowInfo> newList = new ArrayList<AwardFlowInfo>();
		String time, divi_time;
		for (AwardFlowInfo info : list) {
			time = info.getAddtime();
			divi_time = CommonTools.subTimerString(time);
			if (!tagList.contains(divi_time)) {
				tagList.add(divi_time);
			}
		}
		for (String tag : tagList) {
			if (!lastTagList.contains(tag)) {
				AwardFlowInfo item = new AwardFlowInfo();
				item.setAddtime(tag);
				newList.add(item);
				for (AwardFlowInfo info : list) {
					time = info.getAddtime();
					divi_time = CommonTools.subTimerString(time);
					if (divi_time.equals(tag)) {
						newList.add(info);
					}
				}
			} else {
				// Rows of a key from an earlier batch get no header and land right after the
				// previous batch's last rows.
				for (AwardFlowInfo info : list) {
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
