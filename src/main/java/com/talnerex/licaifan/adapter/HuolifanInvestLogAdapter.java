/*
 * Supplies one row per HLF2InvestRecordItem with date, time, amount and status text. New rows are
 * inflated from the layout and their text views cached in a ViewHolder stored as the view's tag;
 * recycled rows reuse that holder. The item's time string is split at its first space, the part
 * before becoming the date and the part after the time.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.HLF2InvestRecordItem;

import java.util.List;

//活理财-投资记录item
public class HuolifanInvestLogAdapter extends BaseAdapter {
	/**
	 * Kept by reference; getCount and getView read this list directly, so it must not be null.
	 */
	private List<HLF2InvestRecordItem> data;
	private LayoutInflater inflater;
	private Context context;
	Resources resources;

	@SuppressWarnings("deprecation")
	public HuolifanInvestLogAdapter(final Context context, List<HLF2InvestRecordItem> data) {
		this.context = context;
		this.data = data;
		this.resources = this.context.getResources();
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an item's id changes when it moves in the list.
		return position;
	}

	private class ViewHolder {
		private TextView date;
		private TextView time;
		private TextView amount;
		private TextView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HLF2InvestRecordItem entity = data.get(position);
		ViewHolder holder = null;
		if (convertView != null) {
			// Assumes convertView came from this adapter, since only views inflated below get a
			// ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.huolifan_invest_log_baselist, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.huolifan_invest_log_date_tv);
			holder.time = (TextView) convertView.findViewById(R.id.huolifan_invest_log_time_tv);
			holder.amount = (TextView) convertView.findViewById(R.id.huolifan_invest_log_amount_tv);
			holder.status = (TextView) convertView.findViewById(R.id.huolifan_invest_log_status_tv);
			convertView.setTag(holder);
		}
		
		// For "d t" the date column gets "d" and the time column "t"; a null or empty time leaves
		// " " in both.
		holder.date.setText(getDate(entity.getTime()));
		holder.time.setText(getDateTime(entity.getTime()));
		holder.amount.setText(entity.getAmount());
		holder.status.setText(entity.getStatus());
		
		return convertView;
	}
	/**
	 * Gives the token after the first space, so "d t" yields "t". Null or empty gives " ", and so
	 * does text without a space.
	 */
	private String getDateTime(String valueTime){
		String[] cc;
		String time = " ";
		if(valueTime != null && valueTime.length() != 0){
			cc = valueTime.split(" ");
			for(int i = 0 ; i < valueTime.length() ; i ++){
				time = cc.length > 1 ? cc[1] : " ";
			}
		}
		return time;
	}
	
	/**
	 * Part of the time before the first space, so "d t" gives "d"; text without a space is
	 * returned whole, and null or empty gives " ".
	 */
	private String getDate(String valueTime){
		String[] cc;
		String time = " ";
		if(valueTime != null && valueTime.length() != 0){
			cc = valueTime.split(" ");
			for(int i = 0 ; i < valueTime.length() ; i ++){
				time = cc[0];
			}
		}
		return time;
	}

}
