/*
 * Keeps the repayments shown under the earnings calendar in one growing list, where appendList
 * adds rows and clear empties it. Each row is drawn by an EarningsItemView, reused when the list
 * view recycles one.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.RepayInfo;
import com.talnerex.licaifan.view.EarningsItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益日历下方的回款列表，每行一个 RepayInfo
 */
public class EarningsCalendarAdapter extends BaseAdapter {

    private Context context;
    private List<RepayInfo> lists = new ArrayList<RepayInfo>();

    public EarningsCalendarAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<RepayInfo> list) {
        // A null list adds nothing, but the adapter still notifies, so a clear followed by a null
        // append still redraws as empty.
        if (list != null) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EarningsItemView itemView;
        // A recycled row is reused only if it is an EarningsItemView; otherwise a new one is
        // built, and setUpGainItemView rebinds it.
        if (convertView instanceof EarningsItemView) {
            itemView = (EarningsItemView) convertView;
        } else {
            itemView = new EarningsItemView(context);
        }
        itemView.setUpGainItemView(lists.get(position));
        return itemView;
    }
}
