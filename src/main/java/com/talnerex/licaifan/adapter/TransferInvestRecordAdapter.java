/*
 * Binds investment records to list rows. Each row shows a mobile number, a type, a date and a time
 * split from one time string, and an amount scaled to yuan or wan. getView reuses any recycled
 * view along with its tagged holder, since every row uses the same layout. ChechAmount returns a
 * case number that picks one of three amount formats: whole yuan below ten thousand, one decimal
 * of wan when the amount is not a whole multiple of ten thousand, or a rounded whole number of wan
 * otherwise.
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
import com.talnerex.licaifan.bean.vo.TransferInvestItemRecordInfo;

import java.text.DecimalFormat;
import java.util.List;

public class TransferInvestRecordAdapter extends BaseAdapter {

	private Context context;
	private List<TransferInvestItemRecordInfo> data;
	private LayoutInflater inflater;

	Resources resources;

	public TransferInvestRecordAdapter(Context context,
			List<TransferInvestItemRecordInfo> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TransferInvestItemRecordInfo entity = data.get(position);
		View view;
		ViewHolder holder;

		// Any non-null recycled view is assumed to carry a ViewHolder tag, which holds because
		// every row built below sets one.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(
					R.layout.project_invest_detail_baselist, null);
			holder = new ViewHolder();
			holder.username = (TextView) view
					.findViewById(R.id.project_invest_record_username_tv);
			holder.amount = (TextView) view
					.findViewById(R.id.project_invest_record_amount_tv);
			holder.date = (TextView) view
					.findViewById(R.id.project_invest_record_date_tv);
			holder.datetime = (TextView) view
					.findViewById(R.id.project_invest_record_time_tv);
			holder.type = (TextView) view
					.findViewById(R.id.project_invest_record_type_tv);
			view.setTag(holder);
		}

		holder.username.setText(entity.getMobile());
		holder.type.setText(entity.getType());
		holder.date.setText(getDate(entity.getTime()));
		holder.datetime.setText(getDateTime(entity.getTime()));
		double amount = Double.valueOf(entity.getAmount());
		// Worked cases: 9999.9 gives case 0 and shows "9999" plus the yuan text, because the int
		// cast truncates. 12345 gives case 1 and shows "1.2" plus the wan text. 30000 gives case 2
		// and shows "3" plus the wan text.
		switch (ChechAmount(amount)) {
		case 0:
			holder.amount.setText(String.valueOf((int) amount)
					+ resources.getText(R.string.lcf_yuan));
			break;
		case 1:
			DecimalFormat df = new DecimalFormat("##0.0");
			holder.amount.setText(df.format(amount / 10000)
					+ resources.getText(R.string.lcf_wan));
			break;
		case 2:
			holder.amount.setText(String.valueOf((int) Math
					.round(amount / 10000))
					+ resources.getText(R.string.lcf_wan));
			break;
		}

		return view;
	}

	/**
	 * Returns the part after the first space, so "A B" gives "B". Null or empty input gives a
	 * single space. A non-empty string with no space also gives a single space.
	 */
	private String getDateTime(String time) {
		String datetime = " ";
		if (time != null && time.length() != 0) {
			String s[] = time.split(" ");
			for (int i = 0; i < time.length(); i++) {
				if (s.length > 1)
					datetime = s[1];
			}
		}
		return datetime;
	}

	/**
	 * Returns the text before the first space, or the whole string when it has no space. Null or
	 * empty input gives a single space. A leading space gives an empty string, because split then
	 * yields an empty first part.
	 */
	private String getDate(String time) {
		String date = " ";
		if (time != null && time.length() != 0) {
			String s[] = time.split(" ");
			for (int i = 0; i < time.length(); i++) {
				date = s[0];
			}
		}
		return date;
	}

	/**
	 * Returns 0 when the amount is under ten thousand, negatives included. Returns 1 when it is at
	 * least ten thousand but not a whole multiple of it, such as 12345.5, and 2 for exact
	 * multiples such as 20000. NaN fails both tests and keeps -1, which matches no case in
	 * getView, so the amount text is left as it was.
	 */
	private int ChechAmount(double amount) {
		int amountcase = -1;
		double amount_wan = amount / 10000;
		if (amount_wan < 1)
			amountcase = 0;
		if (amount_wan >= 1) {
			if (amount % 10000 != 0)
				amountcase = 1;
			else
				amountcase = 2;
		}
		return amountcase;
	}

	private class ViewHolder {
		private TextView username;
		private TextView amount;
		private TextView date;
		private TextView datetime;
		private TextView type;
	}
}
