/*
 * Binds the user's Huolifan product records to list rows through a ViewHolder. Each row shows the
 * rate scaled by 100, the amount, the name, and the invest and redeem counts as they arrive. Any
 * non-null convertView is reused and its holder read from the tag.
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
import com.talnerex.licaifan.bean.vo.UserHLFInfo;

import java.util.List;

public class HuolifanAdapter extends BaseAdapter{
	private Context context;
	private List<UserHLFInfo> data;
	Resources resources;
	private LayoutInflater inflater;
	public HuolifanAdapter(Context context, List<UserHLFInfo> data) {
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
		final UserHLFInfo entity = data.get(position);
		View view;
		ViewHolder holder;
		// Every row uses the same layout, so any recycled view is reused without a type check.
		if (convertView == null ) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.huolifan_baselist, null);			
			holder.apr = (TextView) view.findViewById(R.id.huolifan_baselist_apr_tv);
			holder.amount = (TextView) view.findViewById(R.id.huolifan_baselist_amount_tv);
			holder.name = (TextView) view.findViewById(R.id.huolifan_baselist_name_tv);
			holder.invest_count = (TextView) view.findViewById(R.id.huolifan_baselist_invest_count_tv);
			holder.redeem_count = (TextView) view.findViewById(R.id.huolifan_baselist_redeem_count_tv);
		
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The rate is parsed and multiplied by 100 with no rounding: "0.5" shows "50.0".
		holder.apr.setText(new StringBuilder(String.valueOf(Double.valueOf(entity.getApr()) * 100)).toString());
		holder.amount.setText(entity.getAmount());
		holder.name.setText(entity.getName());
		holder.invest_count.setText(entity.getInvest_count());
		holder.redeem_count.setText(entity.getRedeem_count());
		return view;

	}
	private class ViewHolder {
		private TextView apr,name,amount,invest_count,redeem_count;	
        
	}
}
