/*
 * Shows completed transfers in a list, each entry either a time divider or a row with the title,
 * add time, rates before and after the transfer, discount and amount. The adapter owns its list:
 * appendList adds entries to the end and clear empties it, and each refreshes the view. Rows have
 * no click actions. Every record row shows a full progress bar and a fixed finished text.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.TransferYZRInfo;
import com.talnerex.licaifan.view.ui.CustomProgressView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 转让专区 - 已转让
 *
 */
public class TransferYZRListAdapter extends BaseAdapter {

	private List<TransferYZRInfo> lists = new ArrayList<TransferYZRInfo>();
	private Context ctx;

	public TransferYZRListAdapter(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * A null or empty list adds nothing, though the view is still refreshed.
	 */
	public void appendList(List<TransferYZRInfo> list) {
		if (!this.lists.contains(list)) {
			if (list != null && list.size() > 0) {
				this.lists.addAll(list);
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		this.lists.clear();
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
		final TransferYZRInfo info = lists.get(position);
		View view = null;
		ViewHolder holder;

		// Entries with an empty project name are dividers that show their add time. They are
		// inflated fresh and returned before any holder is read.
		if (TextUtils.isEmpty(info.getProject_name())) {
			view = View.inflate(ctx, R.layout.time_diliver_item_view, null);
			TextView tv_time_dili = (TextView) view
					.findViewById(R.id.tv_time_diliver);
			tv_time_dili.setText(info.getAddtime());
			return view;
		}

		// Only a recycled RelativeLayout is reused, and its tag is read as the holder.
		if (convertView != null && convertView instanceof RelativeLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = View.inflate(ctx, R.layout.transfer_yzr_item_view, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.tv_pre = (TextView) view.findViewById(R.id.tv_pre_apr);
			holder.tv_post = (TextView) view.findViewById(R.id.tv_post_apr);
			holder.tv_zrj = (TextView) view.findViewById(R.id.tv_zrj);
			holder.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
			holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			holder.cp = (CustomProgressView) view.findViewById(R.id.cp);
			holder.tv_if_bonus = (TextView) view.findViewById(R.id.tv_if_bonus);
			view.setTag(holder);
		}

		// Both rates are fractions scaled by 100: an apr of "0.12" shows "12.00" and a transferor
		// apr of "0.105" shows "10.50". A bonus of zero shows "%", and a bonus of 0.02 shows
		// "+2.00%". parseDouble throws on null or non-numeric text.
		DecimalFormat df = new DecimalFormat("######0.00");
		double pre_apr = Double.parseDouble(info.getApr()) * 100;
		double post_apr = Double.parseDouble(info.getTransferor_apr()) * 100;
		double bonus = Double.parseDouble(info.getBonus_apr());
		holder.tv_if_bonus.setText(bonus == 0 ? "%" : "+" + df.format(bonus * 100) + "%");
		holder.tv_title.setText(info.getProject_name());
		holder.tv_date.setText(info.getAddtime());
		holder.tv_pre.setText(df.format(pre_apr));
		holder.tv_post.setText(df.format(post_apr));
		holder.tv_zrj.setText(info.getDiscount());
		// Every row here is finished, so the progress text is fixed and the bar is set to 100
		// below.
		holder.tv_progress.setText("已完成");
		holder.tv_progress.setTextColor(ctx.getResources().getColor(
				R.color.lcf_button));
		holder.tv_amount.setText(info.getAvailable_amount());
		holder.cp.setProgress(100);
		return view;
	}

	static class ViewHolder {
		TextView tv_progress;
		TextView tv_amount;
		TextView tv_zrj;
		TextView tv_pre;
		TextView tv_if_bonus;
		TextView tv_post;
		TextView tv_title;
		TextView tv_date;
		CustomProgressView cp;
	}

}
