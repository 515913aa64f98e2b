package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.bean.PersonalBankInfo;
import com.talnerex.licaifan.utils.PicassoUtils;

import java.util.List;

/**
 * Shows bank cards from a PersonalBankInfo list, with each row giving the bank name, the account
 * text and a bank icon loaded from its URL through PicassoUtils. Rows reuse a ViewHolder stored in
 * the view's tag, and the last row returned is kept in the view field. The list is held by
 * reference and has no mutators here, so callers must notify after changing it.
 */
public class RechargeAdapter extends BaseAdapter {

    private List<PersonalBankInfo> data;
    private Context context;
    private View view;
    private LayoutInflater inflater;

    Resources resources;

    public RechargeAdapter(Context context, List<PersonalBankInfo> data) {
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

    /**
     * A recycled convertView is assumed to carry the ViewHolder tag set when it was inflated here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PersonalBankInfo entity = data.get(position);

        ViewHolder holder;

        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_recharge, null);
            holder.bank_check = (ImageView) view.findViewById(R.id.account_recharge_baselist_checkicon_iv);
            holder.bank_icon = (ImageView) view.findViewById(R.id.account_recharge_baselist_bankicon_iv);
            holder.bank_name = (TextView) view.findViewById(R.id.account_recharge_baselist_bank_tv);
            holder.bank_card = (TextView) view.findViewById(R.id.account_recharge_baselist_cardno_tv);
            view.setTag(holder);
        }

        // The scale type is set again on every bind, so a reused ImageView always crops its image
        // to fill the view.
        holder.bank_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        PicassoUtils.loadNetImageWithOkHttp(context,entity.getImg_url(),holder.bank_icon);

        holder.bank_name.setText(entity.getBank_name ());

        holder.bank_card.setText(entity.getAccount());

        return view;
    }

    private class ViewHolder {

        private ImageView bank_check, bank_icon;
        private TextView bank_name, bank_card;
    }
}
