/*
 * Binds a list of PersonalBankInfoPo to bank-card rows showing a bank logo, the bank name and the
 * account number. getView reuses any recycled view through its ViewHolder tag and otherwise
 * inflates a new row. The logo is loaded from each entry's image URL through one afinal
 * FinalBitmap instance created with the adapter.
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

public class AccountRechargeAdapter extends BaseAdapter {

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

    public AccountRechargeAdapter(Context context, List<PersonalBankInfoPo> data) {

        this.context = context;
        this.data = data;
        resources = this.context.getResources();
        inflater = LayoutInflater.from(context);
        // A single FinalBitmap instance is shared by all rows of this adapter.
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

        ViewHolder holder; //这里在使用holder之前一定要初始化才行

        // This adapter builds only one row layout, so any recycled view it receives carries a
        // ViewHolder tag.
        if (convertView != null) {

            view = convertView;
            holder = (ViewHolder) view.getTag();

        } else {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.account_recharge_baselist, null);
            holder.bank_check = (ImageView) view
                    .findViewById(R.id.account_recharge_baselist_checkicon_iv);

            holder.bank_icon = (ImageView) view
                    .findViewById(R.id.account_recharge_baselist_bankicon_iv);

            holder.bank_name = (TextView) view
                    .findViewById(R.id.account_recharge_baselist_bank_tv);

            holder.bank_card = (TextView) view
                    .findViewById(R.id.account_recharge_baselist_cardno_tv);

            view.setTag(holder);
        }

        // CENTER_CROP fills the icon bounds and crops whatever part of the logo overflows them.
        holder.bank_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each bind points the icon at the current entry's URL, so a reused row shows the new
        // entry's logo.
        fb.display(holder.bank_icon, entity.getImg_url());
        holder.bank_name.setText(entity.getBank_name());
        holder.bank_card.setText(entity.getAccount());

        return view;
    }

    private class ViewHolder {

        private ImageView bank_icon;
        private ImageView bank_check;
        private TextView bank_name;
        private TextView bank_card;
    }
}
