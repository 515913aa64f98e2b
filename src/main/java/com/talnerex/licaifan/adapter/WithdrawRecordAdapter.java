/*
 * Fills a withdrawal history list that mixes two kinds of rows: records with an empty user id are
 * drawn as time dividers showing their add time, and all others as full withdrawal rows with bank,
 * account, amount, credited sum, fee, time, bank icon and a status text. Divider rows are inflated
 * fresh each time; record rows are recycled through a ViewHolder kept in the view tag. One
 * FinalBitmap loader, made in the constructor, loads the bank icon of every row.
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
import com.talnerex.licaifan.bean.vo.UserWithdrawHistoryInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 提现记录列表适配器
 */
public class WithdrawRecordAdapter extends BaseAdapter{
	
	private Context context;
	private List<UserWithdrawHistoryInfo> data;
	private LayoutInflater inflater;
	
	Resources resources;
	private FinalBitmap fb;
	
	public WithdrawRecordAdapter(Context context, List<UserWithdrawHistoryInfo> data){
		
		this.context = context;
		this.data = data;
		
		resources= this.context.getResources(); 
		
		inflater = LayoutInflater.from(context);
		fb  =FinalBitmap.create(context);
		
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
		// The position serves as the id for divider rows and record rows alike.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		UserWithdrawHistoryInfo entity =  data.get(position);
		View view;
		
		// 无用户ID的条目为时间分隔行
		if (TextUtils.isEmpty(entity.getUser_id())) {
			// Divider rows never reuse convertView; a new divider view is inflated on every call.
			view = View.inflate(context, R.layout.time_diliver_item_view, null);
			TextView section = (TextView) view.findViewById(R.id.tv_time_diliver);
			
			section.setText(entity.getAddtime());
		}else{
		
			ViewHolder viewHolder;
			// A recycled view is reused only when it is a FrameLayout, and its tag is then read as
			// the ViewHolder; any other recycled view is discarded and a fresh record row is
			// inflated and tagged.
			if (convertView!=null && convertView instanceof FrameLayout){
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}else{
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.withdrawrecord_baselist, null);
				viewHolder.bank = (TextView)view.findViewById(R.id.withdrawrecord_bank_tv);
				viewHolder.account = (TextView)view.findViewById(R.id.withdrawrecord_account_tv);
				viewHolder.amount = (TextView)view.findViewById(R.id.withdrawrecord_amount_tv);
				viewHolder.credited = (TextView)view.findViewById(R.id.withdrawrecord_credited_tv);
				viewHolder.fee = (TextView)view.findViewById(R.id.withdrawrecord_fee_tv);
				viewHolder.addtime = (TextView)view.findViewById(R.id.withdrawrecord_addtime_tv);
				viewHolder.status = (TextView)view.findViewById(R.id.withdrawrecord_status_tv);
				viewHolder.img_url = (ImageView)view.findViewById(R.id.withdrawrecord_bankicon_iv);
				view.setTag(viewHolder);
			}
			

			// Every text field is set on each call, so a reused row shows only the current
			// record's values.
			viewHolder.bank.setText(entity.getBank());
			viewHolder.account.setText(entity.getAccount());
			viewHolder.amount.setText(entity.getAmount());
			viewHolder.credited.setText(entity.getCredited());
			viewHolder.fee.setText(entity.getFee());
			viewHolder.addtime.setText(entity.getAddtime());
			
			fb.display(viewHolder.img_url, entity.getImg_url());
			
			// The status is turned into an int before the switch below maps it to a status string;
			// e.g. 2 shows the fail text and 3 the cancel text.
			int statusvalue = Integer.valueOf(entity.getStatus()).intValue();
			// 0 and 4 both show processing. Any other value clears the text, so a recycled
			// row does not keep the status of the row it showed before.
			switch(statusvalue){
				
				case 0:
					viewHolder.status.setText(resources.getText(R.string.lcf_withdrawrecord_status_processing));
					break;
				case 1:
					viewHolder.status.setText(resources.getText(R.string.lcf_withdrawrecord_status_success));
					break;
				case 2:
					viewHolder.status.setText(resources.getText(R.string.lcf_withdrawrecord_status_fail));
					break;
				case 3:
					viewHolder.status.setText(resources.getText(R.string.lcf_withdrawrecord_status_cancel));
					break;
				case 4:
					viewHolder.status.setText(resources.getText(R.string.lcf_withdrawrecord_status_processing));
					break;
				default:
					viewHolder.status.setText("");
					break;
			}
		}
		
		return view;
	}
	
	
	private class ViewHolder{
		
		private TextView bank;
		private TextView account;
		private TextView amount;
		private TextView credited;
		private TextView fee;
		private TextView addtime;
		private TextView status;
		private ImageView img_url;
		
	}

}
