/*
 * Fills a list of the user's bank cards: each row shows a bank icon loaded from a URL, the bank
 * name, and the account reduced to its last four characters. getView reuses a recycled row through
 * the ViewHolder kept in its tag, and lastFourDigits builds the short account label.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterel.licaifan.R;
import com.talnerex.licaifan.bean.po.PersonalBankInfoPo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class WithdrawDepositAdapter extends BaseAdapter{
	
	private Context context;
	private List<PersonalBankInfoPo> data;
	private LayoutInflater inflater;
	/**
	 * Holds the row last returned by getView; it is overwritten on every call.
	 */
	private View view;
	Resources resources;
	
	public WithdrawDepositAdapter(Context context, List<PersonalBankInfoPo> data){
		this.context = context;
		this.data = data;
		resources= this.context.getResources(); 
		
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
		
		PersonalBankInfoPo entity = data.get(position);
		ViewHolder viewHolder;
		
		if (convertView!=null){
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}else{

			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.withdraw_deposit_spinner, null);
			viewHolder.bank_icon = (ImageView)view.findViewById(R.id.withdraw_deposit_bank_icon);
			viewHolder.bank_name = (TextView)view.findViewById(R.id.withdraw_deposit_bank_name);
			viewHolder.bank_card = (TextView)view.findViewById(R.id.withdraw_deposit_bank_card);
			view.setTag(viewHolder);
		}
		
		// FinalBitmap.create is called on each getView call, and display then loads the image at
		// the row's URL into the icon view.
		FinalBitmap fb  =FinalBitmap.create(context);

		// 加载网络图片
		fb.display(viewHolder.bank_icon, entity.getImg_url());
		viewHolder.bank_name.setText(entity.getBank_name());
		viewHolder.bank_card.setText("尾号 "+lastFourDigits(entity.getAccount()));
		
		return view;
	}
	
	private class ViewHolder{
		private ImageView bank_icon;
		private TextView bank_name;
		private TextView bank_card;
	}
	
	/**
	 * Returns the last four characters of account, e.g. ABCDEFGH gives EFGH. An account of four or
	 * fewer characters gives an empty string, so the row then reads only the prefix.
	 */
	private String lastFourDigits(String account){
		String lastFour = "";
		if(account.length() > 4){
			lastFour = account.substring(account.length()-4, account.length()); 
		}
		return lastFour;
	}
	
}
