/*
 * Shows transferable investments in a list, each entry either a time divider or a row with rates,
 * title, begin and end times and the amount available to transfer. The adapter owns its list:
 * appendList adds a page to the end and clear empties it, and both refresh the view. Each row
 * wires three actions, all using ids from the entry bound to that row. Project details open in an
 * activity, while the transfer and repayment screens open as fragments through
 * SharedFragmentActivity.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.activity.ProjectDetailActivity;
import com.talnerex.licaifan.activity.SharedFragmentActivity;
import com.talnerex.licaifan.bean.vo.TransferKZRInfo;
import com.talnerex.licaifan.fragment.LCFWebPageFragment;
import com.talnerex.licaifan.fragment.UserPayFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 转让专区 - 可转让转让标列表
 *
 */
public class TransferKZRListAdapter extends BaseAdapter {

	/**
	 * Kept in append order, so list-view positions map straight to indexes here, dividers
	 * included.
	 */
	private List<TransferKZRInfo> lists = new ArrayList<TransferKZRInfo>();	
	private Context ctx;
	public TransferKZRListAdapter(Context ctx){
		this.ctx = ctx;
	}
	
	/**
	 * A null or empty list adds nothing, but the view is still notified.
	 */
	public void appendList(List<TransferKZRInfo> list){
		if( !this.lists.contains(list) ) {
			if( list != null && list.size() > 0 ) {
				this.lists.addAll(list);
			}
		}
		notifyDataSetChanged();
	}
	
	public void clear(){
		this.lists.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TransferKZRInfo info = lists.get(position);
		View view = null;
		ViewHolder  holder;
		
		// Entries with an empty project name are dividers that show their begin time. They are
		// inflated fresh and returned before any holder work, so they never carry a tag.
		if(TextUtils.isEmpty(info.getProject_name())){
			view = View.inflate(ctx, R.layout.time_diliver_item_view, null);
			TextView tv_time_dili = (TextView) view.findViewById(R.id.tv_time_diliver);
			tv_time_dili.setText(info.getTime_begin());
			return view;
		}
		
		// Only a recycled RelativeLayout is reused, and its tag is read as the holder. Anything
		// else gets a newly inflated row with a new holder.
		if(convertView != null && convertView instanceof RelativeLayout){
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}else{
			view = View.inflate(ctx, R.layout.transfer_kzr_item_view, null);
			holder = new ViewHolder();
			holder.tv_apr = (TextView) view.findViewById(R.id.tv_apr);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_begin = (TextView) view.findViewById(R.id.tv_time_begin);
			holder.tv_end = (TextView) view.findViewById(R.id.tv_time_end);
			holder.tv_transfer = (TextView) view.findViewById(R.id.tv_transferable);
			holder.ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
			holder.ll_pay_detail = (LinearLayout) view.findViewById(R.id.ll_pay_detail);
			holder.ll_pro_detail = (LinearLayout) view.findViewById(R.id.ll_pro_detail);
			holder.ll_do_transfer = (LinearLayout) view.findViewById(R.id.ll_do_transfer);
			holder.tv_if_bonus = (TextView) view.findViewById(R.id.tv_if_bonus);
			view.setTag(holder);
		}
		
		// Rates arrive as fraction strings and are shown as percentages with two decimals. An apr
		// of "0.085" shows "8.50", and a bonus of "0.015" shows "+1.50%", while a bonus of zero
		// shows just "%". parseDouble throws on null or non-numeric text.
		DecimalFormat df = new DecimalFormat("######0.00");
		double bonus = Double.parseDouble(info.getBonus_apr());
		holder.tv_if_bonus.setText(bonus == 0 ? "%":"+"+df.format(bonus*100)+"%");		
		double apr = Double.parseDouble(info.getApr());
		holder.tv_apr.setText(df.format(apr*100));
		holder.tv_title.setText(info.getProject_name());
		holder.tv_begin.setText(info.getTime_begin());
		holder.tv_end.setText(info.getTime_end());
		holder.tv_transfer.setText(info.getAvailable_amount());
 		// Listeners are set again on every bind, so a reused row acts on the entry it now shows
 		// rather than the one it showed before.
 		holder.ll_pro_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, ProjectDetailActivity.class);
				intent.putExtra("project_id", info.getProject_id());
 				ctx.startActivity(intent);
			}
		});

 		// Opens the web page fragment with protocol type 4, passing the invest id and available
 		// amount under the keys "invest_id" and "amount".
 		holder.ll_do_transfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
 				bundle.putInt("protocol_type", 4);
 				bundle.putString("invest_id", info.getInvest_id());
 				bundle.putString("amount", info.getAvailable_amount());
 				SharedFragmentActivity.startFragmentActivity(ctx, LCFWebPageFragment.class, bundle);
			}
		});
		
 		// This screen reads the invest id under the key "investId", not the "invest_id" key used
 		// by the transfer action.
 		holder.ll_pay_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("investId", info.getInvest_id());
				SharedFragmentActivity.startFragmentActivity(ctx,
						UserPayFragment.class, bundle);
			}
		});
 		
		return view;
	}
	
	static class ViewHolder{
		TextView tv_apr;
		TextView tv_if_bonus;
		TextView tv_transfer;
		TextView tv_begin;
		TextView tv_end;
		TextView tv_title;
		LinearLayout ll_pro_detail;
		LinearLayout ll_action;
		LinearLayout ll_pay_detail;
		LinearLayout ll_do_transfer;
	}

}
