/*
 * Holds the schedule rows that an invest confirm screen appends, and hands each row with its
 * position to a ConfirmInvestItemView, reused when the list view recycles one.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.InvestInfo;
import com.talnerex.licaifan.view.ConfirmInvestItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资确认页的回款计划：期数、回款日期、本金、利息
 */
public class LCFConfirmAdapter extends BaseAdapter {

    private Context context;
    private List<InvestInfo> lists = new ArrayList<InvestInfo>();

    public LCFConfirmAdapter(Context context) {
        this.context = context;
    }

    /**
     * There is no clear method, so rows only accumulate; appending the same schedule twice shows
     * it twice. A null list adds nothing but still notifies.
     */
    public void appendList(List<InvestInfo> list) {
        if (list != null) {
            lists.addAll(list);
        }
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
        ConfirmInvestItemView itemView;
        // A recycled row is reused only if it is a ConfirmInvestItemView; otherwise a new one is
        // built with the parent, and renderItemView rebinds it.
        if (convertView instanceof ConfirmInvestItemView) {
            itemView = (ConfirmInvestItemView) convertView;
        } else {
            itemView = new ConfirmInvestItemView(context, parent);
        }
        // The period column is the row number, counted from 1.
        itemView.renderItemView(lists.get(position), position);
        return itemView;
    }
}
