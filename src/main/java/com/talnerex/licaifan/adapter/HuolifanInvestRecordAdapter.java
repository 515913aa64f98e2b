/*
 * Renders UserHLFInvestRecordItem entries as rows of date, time, amount and status. getView
 * inflates the row layout for a new row and stores its four text views in a ViewHolder tag,
 * reusing that holder when a row is recycled, then sets the text from the item at the position.
 * getDate and getDateTime split the item's time string at a space to fill the two time columns.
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
import com.talnerex.licaifan.bean.vo.UserHLFInvestRecordItem;

import java.util.List;

//活理财-投资记录item
public class HuolifanInvestRecordAdapter extends BaseAdapter {
	/**
	 * The caller's list itself, not a copy, so its size at call time is the row count; null here
	 * makes getCount throw.
	 */
	private List<UserHLFInvestRecordItem> data;
	private LayoutInflater inflater;
	private Context context;
	Resources resources;

	@SuppressWarnings("deprecation")
	public HuolifanInvestRecordAdapter(final Context context, List<UserHLFInvestRecordItem> data) {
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
		private TextView status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserHLFInvestRecordItem entity = data.get(position);
		ViewHolder holder = null;
		if (convertView != null) {
			// The tag holds the holder cached when the row was first inflated, so the view lookups
			// are skipped.
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.huolifan_invest_record_baselist, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.huolifan_invest_record_date_tv);
			holder.time = (TextView) convertView.findViewById(R.id.huolifan_invest_record_time_tv);
			holder.amount = (TextView) convertView.findViewById(R.id.huolifan_invest_record_amount_tv);
			holder.status = (TextView) convertView.findViewById(R.id.huolifan_invest_record_status_tv);
			convertView.setTag(holder);
		}
		
		// Date and time share one source string: "d t" fills the date with "d" and the time with
		// "t".
		holder.date.setText(getDate(entity.getTime()));
		holder.time.setText(getDateTime(entity.getTime()));
		holder.amount.setText(entity.getAmount());
		holder.status.setText(entity.getStatus());
		
		return convertView;
	}
	/**
	 * Second token of the time split on spaces, so "d t" yields "t". Null or empty yields a single
	 * space, and so does input with no space.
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
	 * Returns the first space-separated token, so "d t" yields "d"; input with no space comes back
	 * unchanged, and null or empty yields " ".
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
