/*
 * Binds a list of investment records to list rows, one record per row. Each row shows the mobile
 * field in the username view, the record type, the date and the time split from one timestamp, and
 * the amount scaled for display. getView reuses row views through a ViewHolder stored as the view
 * tag, so each bind has to set every field again. Callers replace the list with setData and then
 * call notifyDataSetChanged to redraw.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.TransferInvestItemRecordInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CreditorRightInvestRecordAdapter extends BaseAdapter {

	private List<TransferInvestItemRecordInfo> data;
	private LayoutInflater inflater;
	Resources resources;

	public List<TransferInvestItemRecordInfo> getData() {
		return data;
	}

	public void setData(List<TransferInvestItemRecordInfo> data) {
		this.data = data;
	}

	public CreditorRightInvestRecordAdapter(Context context) {
		initAdapter(context);
	}

	/**
	 * Starts with an empty list so getCount returns 0 before setData is called; the resources and
	 * the inflater are cached here for getView.
	 */
	private void initAdapter(Context context) {
		data = new ArrayList<TransferInvestItemRecordInfo>();
		resources = context.getResources();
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
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		TransferInvestItemRecordInfo entity = data.get(position);
		// A recycled row already carries the ViewHolder tag set in the inflate branch below, so
		// the findViewById lookups run only once per row view.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(
					R.layout.item_creditor_right_invest_record, null);
			holder = new ViewHolder();
			holder.username = (TextView) convertView
					.findViewById(R.id.project_invest_record_username_tv);
			holder.amount = (TextView) convertView
					.findViewById(R.id.project_invest_record_amount_tv);
			holder.date = (TextView) convertView
					.findViewById(R.id.project_invest_record_date_tv);
			holder.datetime = (TextView) convertView
					.findViewById(R.id.project_invest_record_time_tv);
			holder.type = (TextView) convertView
					.findViewById(R.id.project_invest_record_type_tv);
			convertView.setTag(holder);

		}

		holder.username.setText(entity.getMobile());
		holder.type.setText(entity.getType());
		holder.date.setText(getDate(entity.getTime()));
		holder.datetime.setText(getDateTime(entity.getTime()));
		// The amount takes one of three formats. Under 10000 it is shown in whole yuan with the
		// fraction cut off, so 8500.7 shows 8500. Otherwise it is shown in units of ten thousand:
		// 12345 gives 1.2345, printed as 1.2, and 30000 gives exactly 3.
		double amount = Double.valueOf(entity.getAmount());
		switch (ChechAmount(amount)) {
		case 0:
			holder.amount.setText(String.valueOf((int) amount)
					+ resources.getText(R.string.lcf_yuan));
			break;

		case 1:
			DecimalFormat df = new DecimalFormat("##0.0");
			holder.amount.setText(df.format(amount / 10000) + resources.getText(R.string.lcf_10_thousand));
			break;

		case 2:
			holder.amount.setText(String.valueOf((int) Math.round(amount
					/ 10000))
					+ resources.getText(R.string.lcf_10_thousand));
			break;
		}
		return convertView;
	}

	/**
	 * Returns the text after the first space, so a date-then-time timestamp yields the time part.
	 */
	private String getDateTime(String time) {
		if (time != null && time.length() != 0) {
			// The timestamp holds the date and time separated by a space. Without a space,
			// a single space is shown.
			String[] s = time.split(" ");
			for (int i = 0; i < time.length(); i++) {
				time = s.length > 1 ? s[1] : " ";
			}
		} else {
			time = " ";
		}
		return time;
	}

	/**
	 * Returns the text before the first space, or the whole string when there is no space; null or
	 * empty input gives a single space.
	 */
	private String getDate(String time) {
		if (time != null && time.length() != 0) {
			String[] s = time.split(" ");
			for (int i = 0; i < time.length(); i++) {
				time = s[0];
			}
		} else {
			time = " ";
		}
		return time;
	}

	/**
	 * Returns 0 below 10000, 1 for 10000 or more that is not a whole multiple of 10000, and 2 for
	 * exact multiples; getView switches on these codes.
	 */
	private int ChechAmount(double amount) {
		int amountcase = -1;
		double amount_wan = amount / 10000;
		if (amount_wan < 1) {
			amountcase = 0;
		}
		if (amount_wan >= 1) {
			if (amount % 10000 != 0) {
				amountcase = 1;
			} else {
				amountcase = 2;
			}
		}
		return amountcase;
	}

	private class ViewHolder {
		private TextView username, amount, date, datetime, type;
	}

}
