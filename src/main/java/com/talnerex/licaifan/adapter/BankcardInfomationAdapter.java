/*
 * Binds a list of PersonalBankInfoPo to bank-card rows showing the logo, bank name, account number
 * and branch. getView reuses any recycled view through its ViewHolder tag and otherwise inflates a
 * new row. Logos are loaded from each entry's image URL by one FinalBitmap instance per adapter.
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
import com.talnerex.licaifan.tools.L;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BankcardInfomationAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Holds the row most recently built or reused by getView; each call overwrites it before
	 * returning it.
	 */
	private View view;
	private Context context;
	private List<PersonalBankInfoPo> data;
	Resources resources;
	
	private FinalBitmap fb;
	
	public BankcardInfomationAdapter(Context context,
			List<PersonalBankInfoPo> data) {
		this.context = context;
		this.data = data;
		resources = this.context.getResources();
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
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
		
		ViewHolder holder;
		
		// Only one row layout is produced here, so every recycled view carries a ViewHolder tag.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}else {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.bankcard_infomation_baselist, null);
			holder.bank_icon = (ImageView) view.findViewById(R.id.bankcard_infomation_baselist_bankicon_iv);
			holder.bank_name = (TextView) view.findViewById(R.id.bankcard_infomation_baselist_bank_tv);
			holder.bank_card = (TextView) view.findViewById(R.id.bankcard_infomation_baselist_cardno_tv);
			holder.bank_branch = (TextView) view.findViewById(R.id.bankcard_infomation_baselist_branch_tv);
			view.setTag(holder);
		}
		
		holder.bank_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Logs each logo URL under the tag test on every bind.
		L.i("test", "img url:"+entity.getImg_url());
		// Each bind points the icon at the current entry's URL, so a reused row shows the new
		// entry's logo.
		fb.display(holder.bank_icon , entity.getImg_url());
		holder.bank_name.setText(entity.getBank_name());
		holder.bank_card.setText(entity.getAccount());
		// The branch is bound in addition to the fields shown by the recharge list rows.
		holder.bank_branch.setText(entity.getBranch());

		return view;
	}
	
	private class ViewHolder {
		private ImageView bank_icon;
		private ImageView bank_check;
		private TextView bank_name;
		private TextView bank_card;
		private TextView bank_branch;
	}

}
