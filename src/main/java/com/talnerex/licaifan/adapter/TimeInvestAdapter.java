/*
 * Lists UserDQInvestInfo entries, with each row drawn by TimeInvestItemView.renderItemView. A
 * recycled view is reused only when it is already a TimeInvestItemView; otherwise a new one is
 * built with the parent. appendList requires a non-null list and adds it without checking for
 * duplicates. currentItem only stores a string, which getView never reads.
 */
package com.talnerex.licaifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnerex.licaifan.bean.UserDQInvestInfo;
import com.talnerex.licaifan.view.TimeInvestItemView;

import java.util.ArrayList;
import java.util.List;

public class TimeInvestAdapter extends BaseAdapter {

    private List<UserDQInvestInfo> renderList = new ArrayList<>();
    private Context context;

    private String currentItem;

    public TimeInvestAdapter(Context context) {
        this.context = context;
    }

    public void appendList(List<UserDQInvestInfo> list) {
        renderList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        renderList.clear();
        notifyDataSetChanged();
    }

    public void currentItem(String item) {
        currentItem = item;
    }

    @Override
    public int getCount() {
        return renderList.size();
    }

    @Override
    public Object getItem(int position) {
        return renderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserDQInvestInfo info = renderList.get(position);

        TimeInvestItemView newItemView = null;

        if (convertView != null && convertView instanceof TimeInvestItemView) {
            newItemView = (TimeInvestItemView) convertView;
        } else {
            newItemView = new TimeInvestItemView(context, parent);
        }

        // Every bind redraws the whole row from info, so a reused view carries no state over from
        // its previous item.
        newItemView.renderItemView(info);

        return newItemView;
    }
}
