/*
 * Feeds a list of recharge records to a list view and turns each entry into either a time divider
 * or a record row. Entries with an empty user id become dividers that show their add time. All
 * other entries fill a record row with the pay name, amount and add time, using a view holder kept
 * in the row's tag. The adapter holds the list passed in rather than a copy, so later changes to
 * that list show once the view is refreshed.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.UserRechargeHistoryInfo;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

	private Context context;
	private List<UserRechargeHistoryInfo> data;
	private LayoutInflater inflater;

	Resources resources;

	public RechargeRecordAdapter(Context context, List<UserRechargeHistoryInfo> data) {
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
		View view;
		UserRechargeHistoryInfo entity = data.get(position);
		// entries without a user id are time section dividers
		if (TextUtils.isEmpty(entity.getUser_id())) {
			// Divider views are inflated fresh on every call and never get a holder tag, so this
			// branch does not reuse convertView.
			view = View.inflate(context, R.layout.time_diliver_item_view, null);
			
			TextView section = (TextView)view.findViewById(R.id.tv_time_diliver);
			section.setText(entity.getAddtime());
			
			int time_border = position - 1;
		}else{

			ViewHolder holder;
			// A recycled view is reused only when it is a FrameLayout, and its tag is then read as
			// the holder. A null view or any other kind of view gets a newly inflated record row
			// with a new holder.
			if (convertView == null || !(convertView instanceof FrameLayout)) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.recharge_record_baselist, null);
				holder = new ViewHolder();
				holder.pay_name = (TextView) view
						.findViewById(R.id.recharge_record_pay_name_tv);
				holder.amount = (TextView) view
						.findViewById(R.id.recharge_record_amount_tv);
				holder.addtime = (TextView) view
						.findViewById(R.id.recharge_record_addtime_tv);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
				
				holder.pay_name.setText(entity.getPay_name());
				// The amount is shown as String.valueOf gives it, with no unit and no rounding.
				holder.amount.setText(String.valueOf(entity.getAmount()));
				holder.addtime.setText(entity.getAddtime());
				
		}

		return view;
	}

	

	private class ViewHolder {
		private TextView pay_name;
		private TextView amount;
		private TextView addtime;
	}

	

}
