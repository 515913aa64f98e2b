/*
 * Lists the repayment schedule rows given in the constructor, showing each row's period number,
 * date, capital and interest. The list is held by reference, so rows the caller changes show after
 * notifyDataSetChanged. Only the interest is reformatted, to two decimals.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnerex.licaifan.R;
import com.talnerex.licaifan.activity.CreditorRightBuyConfirmActivity.ConfirmTransferInnerInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 认购债权确认页的回款计划：期数、回款日期、本金、利息。Same row layout as the invest confirm
 * page (item_confirm_invest).
 */
public class CreditorRightBuyConfirmAdapter extends BaseAdapter {

    private Context context;
    private List<ConfirmTransferInnerInfo> lists;
    /**
     * Always two decimals with no grouping and at least one integer digit; for example, 12.5 shows
     * as "12.50" and 0.456 as "0.46".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    public CreditorRightBuyConfirmAdapter(Context context, List<ConfirmTransferInnerInfo> list) {
        this.context = context;
        this.lists = list;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so getItem and getView are never called for it.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only for a fresh row. A recycled row carries its holder in the tag,
        // so the four lookups run once per row view.
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row layout params suited to
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_confirm_invest, parent, false);
            holder = new ViewHolder();
            holder.column = (TextView) convertView.findViewById(R.id.confirm_investing_baselist_column);
            holder.date = (TextView) convertView.findViewById(R.id.confirm_investing_baselist_date);
            holder.capital = (TextView) convertView.findViewById(R.id.confirm_investing_baselist_capital);
            holder.interest = (TextView) convertView.findViewById(R.id.confirm_investing_baselist_interest);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConfirmTransferInnerInfo info = lists.get(position);
        // 期数从1开始
        holder.column.setText(String.valueOf(position + 1));
        holder.date.setText(info.getDate());
        // Capital is shown as given; only the interest goes through df.
        holder.capital.setText(info.getCapital());
        holder.interest.setText(df.format(info.getInterest()));
        return convertView;
    }

    private static class ViewHolder {
        TextView column;
        TextView date;
        TextView capital;
        TextView interest;
    }
}
