/*
 * Binds frozen-funds flow records to list rows. A record with an empty user_id becomes a divider
 * row that shows its addtime. Any other record fills a recycled or newly inflated row through a
 * ViewHolder. A flow row splits the income into an add or a deduct column by its sign, and picks
 * an icon from the record's type code.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.FrozenFlowInfo;

import java.util.List;

public class FrozenFlowInfoAdapter extends BaseAdapter{
	private Context context;
	private List<FrozenFlowInfo> data;
	Resources resources;
	private LayoutInflater inflater;
	public FrozenFlowInfoAdapter(Context context, List<FrozenFlowInfo> data) {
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
		FrozenFlowInfo entity = data.get(position);
		// Divider rows are inflated on every call and ignore convertView, so they are never
		// recycled.
		if (TextUtils.isEmpty(entity.getUser_id())) {
			view = View.inflate(context, R.layout.accountflow_diliver_item_view, null);
			
			TextView section = (TextView) view.findViewById(R.id.tv_time_diliver);
			section.setText(entity.getAddtime());
			int date = position - 1;
		} else {
			ViewHolder holder;
			// Only a FrameLayout convertView is reused. Any other view, a divider included, is
			// replaced by a newly inflated flow row.
			if (convertView == null || !(convertView instanceof FrameLayout)) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.frozen_flow_baselist, null);
				holder.income_add = (TextView) view.findViewById(R.id.frozen_flow_income_add_tv);
				holder.income_dec = (TextView) view.findViewById(R.id.frozen_flow_income_dec_tv);
				holder.balance = (TextView) view.findViewById(R.id.frozen_flow_balance_tv);
				holder.addtime = (TextView) view.findViewById(R.id.frozen_flow_addtime_tv);
				holder.iv = (ImageView) view.findViewById(R.id.frozen_flow_icon_iv);
				view.setTag(holder);
				
				
				
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			
			holder.balance.setText(entity.getBalance());
			holder.addtime.setText(entity.getAddtime());
			// Income is read as a number and placed by sign: "12.5" fills add with "12.5" and
			// deduct with "0", while "-3" or "0" fills add with "0" and deduct with that value.
			if (Float.valueOf(entity.getIncome())>0) {
				holder.income_add.setText(entity.getIncome());
				holder.income_dec.setText("0");
				
			}else {
				holder.income_add.setText("0");
				holder.income_dec.setText(entity.getIncome());
			}
			
			// Type 1 uses the withdraw icon, 2 the claims icon and 3 the appointment icon. Any
			// other code leaves the image from the recycled row.
			int type_iv = Integer.valueOf(entity.getType());
			switch (type_iv) {
			case 1:
				holder.iv.setImageDrawable(resources.getDrawable(R.drawable.frozen_flow_icon_withdraw));
				break;
			case 2:
				holder.iv.setImageDrawable(resources.getDrawable(R.drawable.frozen_flow_icon_claims));	
				break;
			case 3:
				holder.iv.setImageDrawable(resources.getDrawable(R.drawable.frozen_flow_icon_appointment));
				break;
			}
			

		} 
		return view;
	}


	/**
	 * Only the TextView and ImageView fields are filled, once per inflated row.
	 */
	private class ViewHolder {
		private String user_id;
		private String type;
		private String log_id;
		private TextView income_add;
		private TextView income_dec;
		private TextView balance;
		private TextView addtime;
		private ImageView iv;
	}
}
