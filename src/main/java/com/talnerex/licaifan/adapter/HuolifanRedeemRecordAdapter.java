/*
 * Turns each HLF2RedeemRecordItem into a row with date, time, amount, done and status text. A new
 * row is inflated and its five text views cached in a ViewHolder kept as the view's tag; a
 * recycled row reuses that holder, and each call rewrites all five fields for the position. The
 * item's time string is split at its first space into the date and time columns by getDate and
 * getDateTime.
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
import com.talnerex.licaifan.bean.vo.HLF2RedeemRecordItem;

import java.util.List;

//活理财-赎回记录item
public class HuolifanRedeemRecordAdapter extends BaseAdapter {
	/**
	 * Referenced, not copied, so the row count follows the caller's list; it must be non-null.
	 */
	private List<HLF2RedeemRecordItem> data;
	private LayoutInflater inflater;
	private Context context;
	Resources resources;

	@SuppressWarnings("deprecation")
	public HuolifanRedeemRecordAdapter(final Context context, List<HLF2RedeemRecordItem> data) {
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
		return position;
	}

	private class ViewHolder {
		private TextView date;
		private TextView time;
		private TextView amount;
		private TextView done;
		private TextView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HLF2RedeemRecordItem entity = data.get(position);
		ViewHolder holder = null;
		if (convertView != null) {
			// Only views inflated in the else branch get a ViewHolder tag, so recycled views must
			// come from this adapter.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.huolifan_redeem_record_baselist, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.huolifan_redeem_record_date_tv);
			holder.time = (TextView) convertView.findViewById(R.id.huolifan_redeem_record_time_tv);
			holder.amount = (TextView) convertView.findViewById(R.id.huolifan_redeem_record_amount_tv);
			holder.done = (TextView) convertView.findViewById(R.id.huolifan_redeem_record_done_tv);
			holder.status = (TextView) convertView.findViewById(R.id.huolifan_redeem_record_status_tv);
			convertView.setTag(holder);
		}
		
		// A time of "d t" puts "d" in the date view and "t" in the time view.
		holder.date.setText(getDate(entity.getTime()));
		holder.time.setText(getDateTime(entity.getTime()));
		holder.amount.setText(entity.getAmount());
		holder.done.setText(entity.getDone());
		holder.status.setText(entity.getStatus());
		
		return convertView;
	}
	/**
	 * Text after the first space of the time, so "d t" gives "t". Null or empty gives " ", and so
	 * does a value lacking a space.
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
	 * Gives the text before the first space, so "d t" gives "d"; a value without a space is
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
