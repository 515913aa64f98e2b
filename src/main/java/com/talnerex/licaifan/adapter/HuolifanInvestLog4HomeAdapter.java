/*
 * Binds a list of UserHLFInvestLogInfo entries to rows showing mobile number, date, time, amount
 * and status. getView inflates the row layout only when no recycled view is given, keeps the text
 * views in a ViewHolder set as the view's tag, then fills them for the position. The entry's
 * single time string is split on a space by getDate and getDateTime into the date and time
 * columns.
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
import com.talnerex.licaifan.bean.vo.UserHLFInvestLogInfo;

import java.util.List;

public class HuolifanInvestLog4HomeAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, and must be non-null since getCount calls size on it.
	 */
	private List<UserHLFInvestLogInfo> data;
	private LayoutInflater inflater;
	private Context context;
	Resources resources;

	@SuppressWarnings("deprecation")
	public HuolifanInvestLog4HomeAdapter(final Context context, List<UserHLFInvestLogInfo> data) {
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
		private TextView person;
		private TextView date;
		private TextView time;
		private TextView amount;
		private TextView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserHLFInvestLogInfo entity = data.get(position);
		ViewHolder holder = null;
		if (convertView != null) {
			// Only views inflated in the branch below get a ViewHolder tag, so any view passed
			// back must have come from this adapter.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.huolifan_invest_log_baselist_4_home, null);
			holder = new ViewHolder();
			holder.person = (TextView) convertView.findViewById(R.id.huolifan_invest_log_person_tv);
			holder.date = (TextView) convertView.findViewById(R.id.huolifan_invest_log_date_tv);
			holder.time = (TextView) convertView.findViewById(R.id.huolifan_invest_log_time_tv);
			holder.amount = (TextView) convertView.findViewById(R.id.huolifan_invest_log_amount_tv);
			holder.status = (TextView) convertView.findViewById(R.id.huolifan_invest_log_status_tv);
			convertView.setTag(holder);
		}
		holder.person.setText(entity.getMobile());
		// Both columns come from the same time string: "d t" gives "d" here and "t" on the next
		// line.
		holder.date.setText(getDate(entity.getTime()));
		holder.time.setText(getDateTime(entity.getTime()));
		holder.amount.setText(entity.getAmount());
		holder.status.setText(entity.getStatus());
		return convertView;
	}
	/**
	 * Returns the second space-separated token, so "d t" gives "t". A null or empty value returns
	 * a single space, and so does a non-empty value with no space.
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
	 * Returns the text before the first space, so "d t" gives "d" and a value without a space
	 * comes back whole; null or empty gives " ".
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
