package com.talnerex.licaifan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.HLF2RecordItem;

import java.util.List;

/**
 * The records of one 活利贩 investment (the 进行中/转让中/已转让/已完成 tabs): date, time, amount
 * and status, in the invest log's row. The list is kept by reference: the fragments refill it and
 * call notifyDataSetChanged.
 */
public class HuolifanRecordJXZListAdapter extends BaseAdapter {
	private List<HLF2RecordItem> data;
	private LayoutInflater inflater;

	public HuolifanRecordJXZListAdapter(Activity activity, List<HLF2RecordItem> data) {
		this.data = data;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		HLF2RecordItem entity = data.get(position);
		ViewHolder holder;
		if (convertView != null) {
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
		// time is "yyyy-MM-dd HH:mm:ss": the date and the clock go to their own columns.
		String time = entity.getTime() == null ? "" : entity.getTime();
		int space = time.indexOf(' ');
		holder.date.setText(space < 0 ? time : time.substring(0, space));
		holder.time.setText(space < 0 ? "" : time.substring(space + 1));
		holder.amount.setText(entity.getAmount());
		holder.status.setText(entity.getStatus());
		return convertView;
	}
}
