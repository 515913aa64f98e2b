/*
 * Shows a repayment plan, one row per gain log, with date, capital, interest and a status message
 * whose color depends on the status code. The list passed to the constructor is kept, not copied,
 * so later changes to it appear after notifyDataSetChanged. Rows are recycled through a ViewHolder
 * held as the view tag.
 */
package com.talnerex.licaifan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.UserTransferGainLog;

import java.util.List;

public class CreditorRightSubscribeDetailRepaymentPlanAdapter extends BaseAdapter {

	private Context context;
	private List<UserTransferGainLog> data;
	private LayoutInflater inflater;
	Resources resources;

	/**
	 * The context provides both the resources used for status colors and the inflater used for row
	 * layouts.
	 */
	public CreditorRightSubscribeDetailRepaymentPlanAdapter(Context context,
			List<UserTransferGainLog> data) {
		this.context = context;
		this.data = data;
		resources = this.context.getResources();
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
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		UserTransferGainLog entity = data.get(position);
		// Only views inflated below carry the ViewHolder tag, so any recycled row is expected to
		// come from this adapter.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(
					R.layout.item_creditor_right_payment_plan, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView
					.findViewById(R.id.user_project_invest_gain_log_date_tv);
			holder.capital = (TextView) convertView
					.findViewById(R.id.user_project_invest_gain_log_capital_tv);
			holder.interest = (TextView) convertView
					.findViewById(R.id.user_project_invest_gain_log_interest_tv);
			holder.statusmsg = (TextView) convertView
					.findViewById(R.id.user_project_invest_gain_log_statusmsg_tv);
			convertView.setTag(holder);
		}
		holder.date.setText(entity.getTime());
		holder.capital.setText(entity.getCapital());
		holder.interest.setText(entity.getInterest());
		holder.statusmsg.setText(entity.getStatus_msg());
		// Status 1 shows green, while 0 and any other value show red. The color is set on every
		// bind because a recycled row may still hold the previous row's color.
		switch (entity.getStatus()) {
		case 0:
			holder.statusmsg.setTextColor(resources
					.getColor(R.color.red_light));
			break;

		case 1:
			holder.statusmsg.setTextColor(resources
					.getColor(R.color.green_light));
			break;

		default:
			holder.statusmsg.setTextColor(resources
					.getColor(R.color.red_light));
			break;
		}

		return convertView;

	}

	private class ViewHolder {
		private TextView date, capital, interest, statusmsg;
	}

}
