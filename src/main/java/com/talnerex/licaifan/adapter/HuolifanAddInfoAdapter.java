/*
 * Binds a list of HLF2ListItem records to rows showing name, project name, amount, join time, rate
 * update time, a percentage rate and an optional bonus rate. getView inflates the row layout only
 * when no recycled view is given, caches its text views in a ViewHolder stored as the view's tag,
 * then fills them from the item at the position. Rates arrive as decimal strings and become
 * percentage text with up to two decimals and no trailing zeros.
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
import com.talnerex.licaifan.bean.vo.HLF2ListItem;

import java.text.DecimalFormat;
import java.util.List;

public class HuolifanAddInfoAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, not copied, so getCount and getView read whatever it
	 * holds at call time; null here makes getCount throw.
	 */
	private List<HLF2ListItem> data;
	private LayoutInflater inflater;
	private Context context;
	Resources resources;

	@SuppressWarnings("deprecation")
	public HuolifanAddInfoAdapter(final Context context, List<HLF2ListItem> data) {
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
		private TextView project_name;
		private TextView amount;
		private TextView join_time;
		private TextView apr;
		private TextView apr_bonus;
		private TextView apr_update_time;
		private TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HLF2ListItem entity = data.get(position);
		ViewHolder holder = null;
		if (convertView != null) {
			// A recycled row already carries the ViewHolder set in the branch below, so
			// findViewById runs only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.huolifan_personal_addrecord_baselist, null);
			holder.name = (TextView) convertView.findViewById(R.id.huolifan_personal_addrecord_baselist_name_tv);
			holder.project_name = (TextView) convertView.findViewById(R.id.huolifan_personal_addrecord_baselist_project_name_tv);
			holder.join_time = (TextView) convertView.findViewById(R.id.huolifan_personal_addrecord_baselist_join_time_tv);
			holder.apr = (TextView) convertView.findViewById(R.id.huolifan_personal_addrecord_baselist_apr_tv);
			holder.apr_bonus = (TextView) convertView.findViewById(R.id.huolifan_personal_addrecord_baselist_apr_bonus_tv);
			holder.apr_update_time = (TextView) convertView.findViewById(R.id.huolifan_personal_addrecord_baselist_apr_update_time_tv);
			holder.amount = (TextView) convertView.findViewById(R.id.huolifan_personal_addrecord_baselist_amount_tv);
			convertView.setTag(holder);
		}
		holder.apr.setText(new Double(Double.valueOf(entity.getApr()) * 10000/ 100).toString());
		holder.amount.setText(entity.getAmount());
		holder.name.setText(entity.getName());
		holder.project_name.setText(entity.getProject_name());
		holder.join_time.setText(entity.getJoin_time());
		holder.apr_update_time.setText(entity.getApr_update_time());
		
		// rate as a percentage, shown with no trailing zero decimals
		int pint = (int)Math.round(Double.valueOf(entity.getApr()) * 10000);
		// pint is the rate in hundredths of a percent: for "0.0525" it is 525, so qian is 5
		// (second decimal), bai is 2 (first decimal) and pint / 100 is 5, giving "5.25".
		int qian = pint % 10;
		int bai = pint / 10 % 10;
		DecimalFormat df = new DecimalFormat("##");
		// Trailing zeros are dropped by branch: 500 shows "5" and 520 shows "5.2", while 505 falls
		// to the last branch and shows "5.05", since only a zero second decimal is trimmed.
		if(bai == 0 && qian ==0){
			holder.apr.setText((df.format(pint / 100)));
		}else if(bai != 0 && qian == 0){
			holder.apr.setText(new StringBuilder(String.valueOf(df.format(pint / 100))).append(".")
					.append(df.format(bai)).toString());
		}else{
			holder.apr.setText(new StringBuilder(String.valueOf(df.format(pint / 100))).append(".")
					.append(df.format(bai)).append(df.format(qian)).toString());
		}
		String bonus_aprString = entity.getBonus_apr();
		// A zero bonus hides the bonus view; a null or non-numeric bonus string throws from
		// Double.valueOf here.
		if(Double.valueOf(bonus_aprString) == 0){
			holder.apr_bonus.setVisibility(View.GONE);
		}else{
			// Visibility is set in both branches because the row may be a recycled one whose bonus
			// view was hidden.
			holder.apr_bonus.setVisibility(View.VISIBLE);
			int pInt = (int)Math.round(Double.valueOf(entity.getBonus_apr()) * 10000);
			int quanInt = pInt % 10;
			int baiInt = pInt / 10 % 10;
	
			// Same trimming as the base rate, with a leading plus: "0.01" becomes 100 and shows
			// "+1".
			if(baiInt == 0 && quanInt ==0){
				holder.apr_bonus.setText("+" + (df.format(pInt / 100)));
			}else if(baiInt != 0 && quanInt == 0){
				holder.apr_bonus.setText("+" + (df.format(pInt / 100)) + "." + df.format(baiInt));
			}else{
				holder.apr_bonus.setText("+" + (df.format(pInt / 100)) + "." + df.format(baiInt) + df.format(quanInt));
			}
		}
		
		return convertView;
	}

}
