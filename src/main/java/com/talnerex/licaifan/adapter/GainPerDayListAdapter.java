/*
 * Binds repayment records to calendar list rows. Each row shows the name, the time, and the sum of
 * interest and capital in yuan. A label and icon are chosen from the status and from which of the
 * two amounts is non-zero. Rows are reused only when the recycled view is a RelativeLayout.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.vo.RepayInfo;

import java.text.DecimalFormat;
import java.util.List;

public class GainPerDayListAdapter extends BaseAdapter{
	
	
	private List<RepayInfo> list;
	private Context ctx;
	
	public GainPerDayListAdapter(Context ctx,List<RepayInfo> list){
		this.ctx=ctx;
		this.list=list;
		
	}


	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View view =null;
		
		// A recycled RelativeLayout is taken as a row from this adapter and reads its holder from
		// the tag. Anything else gets a new row.
		if (convertView != null && convertView instanceof RelativeLayout) {
			view=convertView;
			holder=(ViewHolder) view.getTag();
		}else{
			view=View.inflate(ctx, R.layout.gain_calendar_listview_item, null);
			holder=new ViewHolder();
			holder.tv_title=(TextView) view.findViewById(R.id.gain_calendar_projectname);
			holder.tv_date=(TextView) view.findViewById(R.id.gain_calendar_projectdate);
			holder.tv_style=(TextView) view.findViewById(R.id.gain_calendar_project_gain_style);
			holder.tv_gain=(TextView) view.findViewById(R.id.gain_calendar_project_gain_num);
			holder.iv_icon=(ImageView) view.findViewById(R.id.gain_calendar_style);
			view.setTag(holder);
		}
		
		RepayInfo info=list.get(position);
		
		holder.tv_title.setText(info.getName());
		holder.tv_date.setText(info.getTime());
		
		// Interest and capital are parsed from strings and added, then shown with two decimals:
		// "12.5" and "1000" give "1012.50元".
		holder.tv_gain.setText((new DecimalFormat("######0.00").format(Double.parseDouble(info.getInterest())+Double.parseDouble(info.getCapital())))+"元");
		
		Double interest=Double.parseDouble(info.getInterest());
		
		Double capital=Double.parseDouble(info.getCapital());
		
		// Status "1" always shows the paid-interest label and icon. Status "0" picks a label from
		// the amounts. Any other status leaves the recycled row's label and icon.
		if ("1".equals(info.getStatus())) {			
			holder.tv_style.setText("利息");
			holder.iv_icon.setImageResource(R.drawable.gain_lixi_payed);
			
		}else if ("0".equals(info.getStatus())) {		
			// Capital only is principal, interest only is interest, and anything else is a mixed
			// repayment. That includes both amounts being zero.
			if (interest==0.00&&capital>0) {
				holder.tv_style.setText("本金");
				holder.iv_icon.setImageResource(R.drawable.gain_benj_not_pay);
			}else if (interest>0&&capital==0.00) {
				holder.tv_style.setText("利息");
				holder.iv_icon.setImageResource(R.drawable.gain_lixi_not_pay);
			}else {
				holder.tv_style.setText("还款");
				holder.iv_icon.setImageResource(R.drawable.gain_haik_not_pay);
			}			
		}

		return view;
		
		
	}
	
	
	static class ViewHolder{
		TextView tv_title;
		TextView tv_date;
		TextView tv_style;
		TextView tv_gain;
		ImageView iv_icon;
	}
	
	
	
}
